/*
 * Adapts HttpHelper's JSON success and failure callbacks to a single SDK callback, so the receiver
 * gets either the response or the error object on the same path and must inspect its content to
 * tell them apart.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

public class CallbackBridge implements HttpHelper.JsonCallback {
    public final LayerSearchService owner;
    public final cynoria_callback callback;

    public CallbackBridge(LayerSearchService owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (this.callback != null) this.callback.callback(response);
    }

    @Override
    public void onFailure(JSONObject error) {
        if (this.callback != null) this.callback.callback(error);
    }
}
