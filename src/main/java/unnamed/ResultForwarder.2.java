package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class ResultForwarder implements Callback2<Object> {
    public final CoordinateTransformer source;
    public final cynoria_callback callback;

    public ResultForwarder(CoordinateTransformer source, cynoria_callback callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        if (this.callback != null) {
            this.callback.callback(result);
        }
    }
}
