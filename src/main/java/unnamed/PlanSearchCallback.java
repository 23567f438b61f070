/*
 * Delivers a PlanSearch HTTP response to the caller. A successful response is first reshaped by
 * ResponseConverter.normalizeResponse, while a failure response is passed on as received. On
 * success, when no callback was given, the normalizer is not run at all.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

public class PlanSearchCallback implements HttpHelper.JsonCallback {
    public final PlanSearch owner;
    public final cynoria_callback callback;

    public PlanSearchCallback(PlanSearch planSearch, cynoria_callback cynoriaCallback) {
        this.owner = planSearch;
        this.callback = cynoriaCallback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (this.callback != null) {
            JSONObject normalized = new ResponseConverter().normalizeResponse(response);
            this.callback.callback(normalized);
        }
    }

    @Override
    public void onFailure(JSONObject response) {
        this.callback.callback(response);
    }
}
