/*
 * Handles a response that carries a status flag and a data array. It caches a non-empty array as
 * an SdkConfig filter under the given key and reports the status and data to the listener.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PairItemsCacheCallback implements cynoria_callback {
    public final DataService owner;
    public final String key;
    public final cynoria_callback listener;

    public PairItemsCacheCallback(DataService owner, String key, cynoria_callback listener) {
        this.owner = owner;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void callback(Object obj) {
        try {
            JSONObject responseBody = new JSONObject(obj.toString());

            // A missing or null status counts as false, and the data is then ignored, so the
            // listener receives {status:false, data:[]}.
            boolean status = false;
            if (!responseBody.isNull(ResponseKeys.status)) {
                status = responseBody.getBoolean(ResponseKeys.status);
            }

            JSONArray encoded = new JSONArray();
            if (status && !responseBody.isNull(ResponseKeys.data)) {
                encoded = responseBody.getJSONArray(ResponseKeys.data);
            }

            // An empty array leaves the filters already in SdkConfig as they were.
            if (encoded.length() > 0) {
                JSONObject filterObject = new JSONObject().put(key, encoded);
                SdkConfig.getInstance().setFilters(filterObject);
            }

            if (listener != null) {
                JSONObject resultObject = new JSONObject();
                resultObject.put(ResponseKeys.status, status);
                resultObject.put(ResponseKeys.data, encoded);
                listener.callback(resultObject);
            }
        } catch (JSONException ignored) {
        }
    }
}
