/*
 * Adapts a ReturnValueHandler result from the WebViewApi to an SDK callback, passing the result
 * object through with no conversion.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class AcquisitionLandHighLightCallback implements ReturnValueHandler<Object> {
    public final WebViewApi host;
    public final cynoria_callback callback;

    public AcquisitionLandHighLightCallback(WebViewApi host, cynoria_callback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onResult(Object result) {
        // A null callback means the result is dropped without any error.
        if (this.callback != null) this.callback.callback(result);
    }
}
