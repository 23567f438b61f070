package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class SdkResponseBridge implements Callback2<Object> {

    public final CoordinateTransformer owner;
    public final cynoria_callback callback;

    public SdkResponseBridge(CoordinateTransformer owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Object obj) {
        if (callback != null) {
            callback.callback(obj);
        }
    }
}
