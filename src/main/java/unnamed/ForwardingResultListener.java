package unnamed;

import com.cynoria.sdk.cynoria_callback;

/**
 * 内部回调接口实现，保留外部回调引用
 */
public class ForwardingResultListener implements ReturnValueHandler<Object> {
    public final WebViewApi holder;
    public final cynoria_callback listener;

    public ForwardingResultListener(WebViewApi holder, cynoria_callback listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onResult(Object result) {
        if (listener != null) {
            listener.callback(result);
        }
    }
}
