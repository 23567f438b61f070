/*
 * Adapts a result from the web view bridge's ReturnValueHandler to a cynoria_callback, forwarding
 * the value unchanged. The value is dropped when no callback was given.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class OpacityCallback implements ReturnValueHandler<Object> {
    public final WebViewApi owner;
    public final cynoria_callback callback;

    public OpacityCallback(WebViewApi webViewApi, cynoria_callback cynoriaCallback) {
        this.owner = webViewApi;
        this.callback = cynoriaCallback;
    }

    @Override
    public void onResult(Object obj) {
        if (this.callback != null) {
            this.callback.callback(obj);
        }
    }
}
