package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class ResultRelay implements ReturnValueHandler<Object> {
    public final WebViewApi session;
    public final cynoria_callback callback;

    public ResultRelay(WebViewApi session, cynoria_callback callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        if (callback != null) {
            callback.callback(result);
        }
    }
}
