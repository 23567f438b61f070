/*
 * Finishes a perspective save as an upsert driven by a lookup response. The response is first
 * normalized by ResponseConverter. When its status is true and total is above zero, the first
 * result's id is used to update that perspective with name, desc and params. Otherwise a new
 * perspective is added with the same values. In both branches the caller's callback is passed
 * through to the PerspectiveService call.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerspectiveSaveCallback implements cynoria_callback {
    public final PerspectiveService owner;
    public final String name;
    public final String desc;
    public final JSONObject params;
    public final cynoria_callback callback;

    public PerspectiveSaveCallback(PerspectiveService service, String name, String desc, JSONObject params, cynoria_callback callback) {
        this.owner = service;
        this.name = name;
        this.desc = desc;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject response = new ResponseConverter().normalizeResponse(new JSONObject(result.toString()));
            // A missing total counts as no match, so the record is added rather than updated.
            boolean hasData = response.getBoolean(ResponseKeys.status)
                    && !response.isNull(QueryKeys.total) && response.getInt(QueryKeys.total) > 0;
            if (hasData) {
                JSONArray results = response.getJSONArray(ResponseKeys.data);
                JSONObject first = results.getJSONObject(0);
                String id = first.getString(QueryKeys.idKey);
                owner.updatePerspectiveProperty(id, name, desc, params, callback);
            } else {
                owner.addPerspective(name, desc, params, callback);
            }
        } catch (JSONException ex) {
        }
    }
}
