package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerspectiveSaveCallback implements cynoria_callback {
    public final PerspectiveService owner;
    public final String firstKey;
    public final String secondKey;
    public final JSONObject params;
    public final cynoria_callback callback;

    public PerspectiveSaveCallback(PerspectiveService service, String key1, String key2, JSONObject params, cynoria_callback callback) {
        this.owner = service;
        this.firstKey = key1;
        this.secondKey = key2;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject response = new ResponseConverter().normalizeResponse(new JSONObject(result.toString()));
            boolean hasData = response.getBoolean(ResponseKeys.status)
                    && !response.isNull(QueryKeys.total) && response.getInt(QueryKeys.total) > 0;
            if (hasData) {
                JSONArray results = response.getJSONArray(ResponseKeys.data);
                JSONObject first = results.getJSONObject(0);
                String id = first.getString(QueryKeys.idKey);
                owner.updatePerspectiveProperty(id, firstKey, secondKey, params, callback);
            } else {
                owner.addPerspective(firstKey, secondKey, params, callback);
            }
        } catch (JSONException ex) {
        }
    }
}
