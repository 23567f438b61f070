package unnamed;

import com.cynoria.sdk.cynoria_callback;

/**
 * 结果适配器：将结果转交给回调。
 */
public class AddRouteCallback implements ReturnValueHandler<Object> {
    public final WebViewApi owner;
    public final cynoria_callback delegate;

    public AddRouteCallback(WebViewApi owner, cynoria_callback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onResult(Object value) {
        if (delegate != null) {
            delegate.callback(value);
        }
    }
}
