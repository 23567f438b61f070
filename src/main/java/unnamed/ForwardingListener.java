/*
 * Passes each WebViewApi result unchanged to the wrapped cynoria_callback, which must be non-null
 * because onResult calls it without a check.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class ForwardingListener implements ReturnValueHandler<Object> {
    public final WebViewApi target;
    public final cynoria_callback callback;

    public ForwardingListener(WebViewApi target, cynoria_callback callback) {
        this.target = target;
        this.callback = callback;
    }

    @Override
    public void onResult(Object value) {
        callback.callback(value);
    }
}
