/*
 * Adapts a ReturnValueHandler result into a cynoria_callback call and hands the value on
 * unchanged. If the delegate is null, the result is dropped without notice.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class CallbackResultForwarder implements ReturnValueHandler<Object> {
    public final WebViewApi apiContext;
    public final cynoria_callback delegate;

    public CallbackResultForwarder(WebViewApi owner, cynoria_callback callback) {
        apiContext = owner;
        delegate = callback;
    }

    @Override
    public void onResult(Object data) {
        if (null != delegate) {
            delegate.callback(data);
        }
    }
}
