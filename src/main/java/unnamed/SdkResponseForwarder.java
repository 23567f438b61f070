/*
 * Hands each ReturnValueHandler result unchanged to the wrapped callback, dropping it when that
 * callback is null; the WebViewApi owner is kept but not read.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class SdkResponseForwarder implements ReturnValueHandler<Object> {

    public final WebViewApi owner;
    public final cynoria_callback callback;

    public SdkResponseForwarder(WebViewApi owner, cynoria_callback callback) {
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
