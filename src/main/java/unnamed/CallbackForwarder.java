/*
 * Passes each onResult value unchanged to the stored cynoria_callback; when the listener is null,
 * the result is dropped without error.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class CallbackForwarder implements ReturnValueHandler<Object> {
    public final WebViewApi source;
    public final cynoria_callback listener;

    public CallbackForwarder(WebViewApi source, cynoria_callback listener) {
        this.source = source;
        this.listener = listener;
    }

    @Override
    public void onResult(Object result) {
        if (listener != null) listener.callback(result);
    }
}
