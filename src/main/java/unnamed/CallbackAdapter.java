/*
 * Adapts a ReturnValueHandler result to a cynoria_callback: onResult passes the result on
 * unchanged and does nothing when no callback is set.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class CallbackAdapter implements ReturnValueHandler<Object> {
    public final cynoria_callback callback;

    public CallbackAdapter(WebViewApi parent, cynoria_callback cb) {
        this.callback = cb;
    }

    @Override
    public void onResult(Object result) {
        if (callback != null) {
            callback.callback(result);
        }
    }
}
