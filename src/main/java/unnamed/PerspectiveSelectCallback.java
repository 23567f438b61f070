package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerspectiveSelectCallback implements cynoria_callback {
    public final PerspectiveService owner;
    public final cynoria_callback callback;
    public final String key;
    public final String label;

    public PerspectiveSelectCallback(PerspectiveService service, cynoria_callback callback, String recordId, String recordName) {
        this.owner = service;
        this.callback = callback;
        this.key = recordId;
        this.label = recordName;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject response = new JSONObject(result.toString());
            boolean status = response.getBoolean(ResponseKeys.status);
            if (status) {
                JSONObject selected = new JSONObject();
                Object dataObj = response.get(ResponseKeys.data);
                if (!dataObj.equals(null) && dataObj != null) {
                    JSONObject dataJson = new JSONObject(dataObj.toString());
                    int total = dataJson.getInt(ResponseKeys.total);
                    JSONArray hits = dataJson.getJSONArray(ResponseKeys.results);
                    if (total > 0 && hits.length() > 0) {
                        selected = PerspectiveService.selectObjectFrom(owner, hits, key, label);
                    } else {
                        selected.put(ResponseKeys.status, false);
                    }
                    if (callback != null) {
                        callback.callback(selected);
                    }
                } else if (callback != null) {
                    callback.callback(selected);
                }
            } else if (callback != null) {
                callback.callback(result);
            }
        } catch (JSONException ex) {
            HttpHelper.reportError(ex.getMessage(), callback);
        }
    }
}
