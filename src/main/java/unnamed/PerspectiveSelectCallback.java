/*
 * Handles a perspective search response and reports one selected object to the wrapped callback. A
 * false status forwards the original result untouched. With a true status, data is parsed from its
 * string form. When total and the results array are both non-zero,
 * PerspectiveService.selectObjectFrom picks the object using type and sectionName; otherwise the
 * callback gets {status:false}.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerspectiveSelectCallback implements cynoria_callback {
    public final PerspectiveService owner;
    public final cynoria_callback callback;
    public final String type;
    public final String sectionName;

    public PerspectiveSelectCallback(PerspectiveService service, cynoria_callback callback, String type, String sectionName) {
        this.owner = service;
        this.callback = callback;
        this.type = type;
        this.sectionName = sectionName;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject response = new JSONObject(result.toString());
            boolean status = response.getBoolean(ResponseKeys.status);
            if (status) {
                JSONObject selected = new JSONObject();
                Object dataObj = response.get(ResponseKeys.data);
                // JSONObject.NULL equals null, so a JSON null data field skips parsing and sends
                // an empty object.
                if (!dataObj.equals(null) && dataObj != null) {
                    JSONObject dataJson = new JSONObject(dataObj.toString());
                    int total = dataJson.getInt(ResponseKeys.total);
                    JSONArray hits = dataJson.getJSONArray(ResponseKeys.results);
                    if (total > 0 && hits.length() > 0) {
                        selected = PerspectiveService.selectObjectFrom(owner, hits, type, sectionName);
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
            // Missing status, data, total or results keys end here and are reported through
            // HttpHelper.reportError to the same callback.
            HttpHelper.reportError(ex.getMessage(), callback);
        }
    }
}
