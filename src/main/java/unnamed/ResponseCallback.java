/*
 * Relays the outcome of a layer-storage search to the SDK callback. A success body is first
 * reshaped by ResponseConverter.normalizeResponse, while a failure object is passed through as it
 * is.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

public class ResponseCallback implements HttpHelper.JsonCallback {
    public final LayerSearchService owner;
    public final cynoria_callback callback;

    public ResponseCallback(LayerSearchService owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject jo) {
        // With no callback, normalization is skipped entirely.
        if (callback != null) {
            ResponseConverter mapper = new ResponseConverter();
            JSONObject putjo = mapper.normalizeResponse(jo);
            callback.callback(putjo);
        }
    }

    @Override
    public void onFailure(JSONObject error) {
        if (callback != null) {
            callback.callback(error);
        }
    }
}
