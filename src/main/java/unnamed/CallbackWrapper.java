/*
 * Forwards each onResult value unchanged to the wrapped cynoria_callback; when that callback is
 * null the value is dropped.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class CallbackWrapper implements ReturnValueHandler<Object> {
    public final WebViewApi owner;
    public final cynoria_callback callback;

    public CallbackWrapper(WebViewApi owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Object object) {
        if (callback != null) {
            callback.callback(object);
        }
    }
}
