/*
 * Success results pass through ResponseConverter.normalizeResponse before reaching the callback,
 * while failure objects go through unchanged. A null callback drops both without converting
 * anything.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

public class ResponseHandler implements HttpHelper.JsonCallback {
    public final IntersectionSearchRequest owner;
    public final cynoria_callback callback;

    public ResponseHandler(IntersectionSearchRequest owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject resultObject) {
        if (callback != null) {
            JSONObject result = new ResponseConverter().normalizeResponse(resultObject);
            callback.callback(result);
        }
    }

    @Override
    public void onFailure(JSONObject errorObject) {
        if (callback != null) {
            callback.callback(errorObject);
        }
    }

}
