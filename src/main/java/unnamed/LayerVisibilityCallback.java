/*
 * Forwards each result given to onResult straight to the wrapped cynoria_callback and discards it
 * when that callback is null; the owner is stored but never read here.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

/**
 * 结果转发器
 * 将收到的结果直接转发给外部 callback
 */
public class LayerVisibilityCallback implements ReturnValueHandler<Object> {

    /** 所属WebViewApi实例 */
    public final WebViewApi owner;

    /** 实际的回调接口 */
    public final cynoria_callback callback;

    public LayerVisibilityCallback(WebViewApi owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        // 直接转发结果给callback
        if (callback != null) {
            callback.callback(result);
        }
    }
}
