package unnamed;

import com.cynoria.sdk.cynoria_callback;

/**
 * Passes the result on to the callback, if there is one.
 */
public class ResetLayersCallback implements ReturnValueHandler<Object> {
    public final WebViewApi parent;
    public final cynoria_callback callback;

    public ResetLayersCallback(WebViewApi parent, cynoria_callback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        if (callback != null) callback.callback(result);
    }
}
