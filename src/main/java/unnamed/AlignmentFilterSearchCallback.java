/*
 * Adapts an HttpHelper JSON response for a cynoria_callback. Successful results are first passed
 * through ResponseConverter.normalizeResponse. Failure objects are forwarded unchanged.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

public class AlignmentFilterSearchCallback implements HttpHelper.JsonCallback {
    public final AlignmentSearch owner;
    public final cynoria_callback callback;

    public AlignmentFilterSearchCallback(AlignmentSearch search, cynoria_callback callback) {
        this.owner = search;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // With no callback the response is dropped, and no normalization work is done.
        if (this.callback != null) {
            JSONObject normalizeResponse = new ResponseConverter().normalizeResponse(result);
            this.callback.callback(normalizeResponse);
        }
    }

    @Override
    public void onFailure(JSONObject result) {
        if (this.callback != null) {
            this.callback.callback(result);
        }
    }
}
