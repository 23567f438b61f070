/*
 * Receives the asynchronous pile search reply. On success it runs the body through
 * ResponseConverter.normalizeResponse before passing it on; on failure it forwards the error
 * object as is. With a null callback, both are no-ops and no conversion happens.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

public class PileSearchListener implements HttpHelper.JsonCallback {
    public final PileNoService service;
    public final cynoria_callback callback;

    public PileSearchListener(PileNoService service, cynoria_callback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (callback != null) {
            JSONObject result = new ResponseConverter().normalizeResponse(response);
            callback.callback(result);
        }
    }

    @Override
    public void onFailure(JSONObject error) {
        if (callback != null) {
            callback.callback(error);
        }
    }
}
