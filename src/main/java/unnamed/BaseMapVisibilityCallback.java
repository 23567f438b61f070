/*
 * Adapts a ReturnValueHandler result to a cynoria_callback: onResult hands the value unchanged to
 * the listener and does nothing when the listener is null.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class BaseMapVisibilityCallback implements ReturnValueHandler<Object> {
    public final WebViewApi holder;
    public final cynoria_callback listener;

    public BaseMapVisibilityCallback(WebViewApi holder, cynoria_callback listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onResult(Object result) {
        if (listener != null) {
            listener.callback(result);
        }
    }
}
