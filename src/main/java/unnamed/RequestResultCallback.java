/*
 * Adapts an HTTP result to the SDK callback. Success responses are normalized by
 * ResponseConverter, and only when a callback exists; failure objects are passed on as they
 * arrived.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

/**
 * Normalizes successful responses before passing them on; failures are passed on unchanged.
 */
public class RequestResultCallback implements HttpHelper.JsonCallback {
    public final IntersectionSearchRequest parent;
    public final cynoria_callback callback;

    public RequestResultCallback(IntersectionSearchRequest parent, cynoria_callback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (callback != null) {
            ResponseConverter mapper = new ResponseConverter();
            JSONObject normalized = mapper.normalizeResponse(response);
            callback.callback(normalized);
        }
    }

    @Override
    public void onFailure(JSONObject error) {
        // Unlike onSuccess, this calls the callback without a null check, so a callback is
        // required whenever a failure can arrive.
        callback.callback(error);
    }
}
