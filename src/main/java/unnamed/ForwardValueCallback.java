/*
 * Passes each onResult value unchanged to the stored cynoria_callback; a null callback drops the
 * value.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

/**
 * 将收到的值转发给回调
 */
public class ForwardValueCallback implements ReturnValueHandler<Object> {

    public final WebViewApi service;

    public final cynoria_callback callback;

    public ForwardValueCallback(WebViewApi service, cynoria_callback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onResult(Object value) {
        if (callback != null) {
            callback.callback(value);
        }
    }
}
