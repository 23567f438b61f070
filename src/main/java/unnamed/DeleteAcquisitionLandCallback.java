/*
 * Passes a ReturnValueHandler result on to an SDK callback without changing it. When no listener
 * was given, the result is dropped.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class DeleteAcquisitionLandCallback implements ReturnValueHandler<Object> {

    public final WebViewApi owner;
    public final cynoria_callback listener;

    public DeleteAcquisitionLandCallback(WebViewApi owner, cynoria_callback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResult(Object value) {
        if (listener != null) {
            listener.callback(value);
        }
    }
}
