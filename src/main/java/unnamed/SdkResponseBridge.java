/*
 * Relays each ReturnValueHandler result as is to the wrapped callback; a null callback drops it,
 * and the stored WebViewApi owner is never read here.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class SdkResponseBridge implements ReturnValueHandler<Object> {

    public final WebViewApi owner;
    public final cynoria_callback callback;

    public SdkResponseBridge(WebViewApi owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Object obj) {
        if (callback != null) {
            callback.callback(obj);
        }
    }
}
