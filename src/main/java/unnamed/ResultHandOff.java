/*
 * Adapts a ReturnValueHandler to a cynoria_callback: each onResult value is passed unchanged to
 * the callback, and dropped when the callback is null.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class ResultHandOff implements ReturnValueHandler<Object> {
    public final WebViewApi source;
    public final cynoria_callback callback;

    public ResultHandOff(WebViewApi source, cynoria_callback callback) {
        this.source = source;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        if (this.callback != null) {
            this.callback.callback(result);
        }
    }
}
