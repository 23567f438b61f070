/*
 * Forwards the value returned by the web view call unchanged to the wrapped callback, or drops it
 * when no callback was supplied.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class GraphicLayerFilterCallback implements ReturnValueHandler<Object> {
    public final WebViewApi bridge;
    public final cynoria_callback callback;

    public GraphicLayerFilterCallback(WebViewApi api, cynoria_callback callback) {
        this.bridge = api;
        this.callback = callback;
    }

    @Override
    public void onResult(Object value) {
        if (this.callback != null) {
            this.callback.callback(value);
        }
    }
}
