/*
 * Passes each result unchanged to the wrapped cynoria_callback and drops it when that callback is
 * null; the owner is stored but not read here.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class JsResultForwarder implements ReturnValueHandler<Object> {

    public final WebViewApi owner;
    public final cynoria_callback callback;

    public JsResultForwarder(WebViewApi owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        if (callback != null) {
            callback.callback(result);
        }
    }
}
