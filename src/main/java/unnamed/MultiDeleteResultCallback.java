/*
 * Reduces a successful reply to an object holding only status, which is false when absent or null,
 * and passes a failure's error object on unchanged. With no owner callback, both paths do nothing.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiDeleteResultCallback implements HttpHelper.JsonCallback {
    public final MultiDeleteCallback owner;

    public MultiDeleteResultCallback(MultiDeleteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            if (owner.callback == null) {
                return;
            }

            boolean status = false;
            // A status that cannot be read as a boolean makes getBoolean throw, and the catch then
            // skips the callback.
            if (!json.isNull(ResponseKeys.status)) {
                status = json.getBoolean(ResponseKeys.status);
            }
            JSONObject results;

            results = new JSONObject();
            results.put(ResponseKeys.status, status);

            owner.callback.callback(results);

        } catch (JSONException e) {

        }
    }

    @Override
    public void onFailure(JSONObject error) {
        cynoria_callback callback = owner.callback;
        if (callback != null) {
            callback.callback(error);
        }
    }
}
