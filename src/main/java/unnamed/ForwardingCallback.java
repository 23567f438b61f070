/*
 * Adapts a ReturnValueHandler result to a cynoria_callback. Each result is passed unchanged to the
 * target, and is dropped when no target was given.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class ForwardingCallback implements ReturnValueHandler<Object> {
    public final WebViewApi service;
    public final cynoria_callback target;

    public ForwardingCallback(WebViewApi service, cynoria_callback target) {
        this.service = service;
        this.target = target;
    }

    @Override
    public void onResult(Object value) {
        if (target != null) {
            target.callback(value);
        }
    }
}
