/*
 * Passes each result to the stored SDK callback unchanged and skips the call when no callback was
 * given; the WebViewApi source is only kept as a field.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class UpdateAcquisitionLandCallback implements ReturnValueHandler<Object> {

		    public final WebViewApi source;
		    public final cynoria_callback callback;

		    public UpdateAcquisitionLandCallback(WebViewApi source, cynoria_callback callback) {
		        this.source = source;
		        this.callback = callback;
		    }

		    @Override
		    public void onResult(Object arg) {
		        if (callback != null) {
		            callback.callback(arg);
		        }
		    }
		}
