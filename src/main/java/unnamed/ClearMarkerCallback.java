/*
 * Passes each onResult value unchanged to the stored cynoria_callback; when that callback is null,
 * the value is dropped.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

/**
 * 将收到的结果转发给回调
 */
public class ClearMarkerCallback implements ReturnValueHandler<Object> {

    public final WebViewApi service;
    public final cynoria_callback callback;

    public ClearMarkerCallback(WebViewApi service, cynoria_callback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        if (callback != null) {
            callback.callback(result);
        }
    }
}
