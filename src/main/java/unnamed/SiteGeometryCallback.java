package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Matches the rows of a paired-type site against the idx set, within the task's station range.
 */
public class SiteGeometryCallback implements cynoria_callback {
    public final UnitTypeDispatchCallback parent;
    public final JSONObject geometry;

    public SiteGeometryCallback(UnitTypeDispatchCallback parent, JSONObject geometry) {
        this.parent = parent;
        this.geometry = geometry;
    }

    @Override
    public void callback(Object payload) {
        try {
            JSONObject res = new JSONObject(payload.toString());
            boolean status = !res.isNull(ResponseKeys.status) && res.getBoolean(ResponseKeys.status);
            JSONArray rows = status && !res.isNull(ResponseKeys.data) ? res.getJSONArray(ResponseKeys.data) : new JSONArray();
            if (rows.length() == 0) {
                if (parent.parent.callback != null)
                    parent.parent.callback.callback(new JSONObject().put(ResponseKeys.status, false));
                return;
            }
            parent.parent.owner.analyzeSegment(geometry, parent.parent.layerB, rows, parent.parent.callback);
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), parent.parent.callback);
        }
    }
}
