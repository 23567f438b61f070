/*
 * Handles a unit lookup result for a batch task. It reads the status, site id, unit type and
 * geometry. Paired unit types query by site id with a SiteGeometryCallback holding the geometry.
 * Every other type queries with a one-element array of the task key and a ListIdCallback that
 * takes the type as its key. Missing keys throw and go to reportError.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dispatches by unit type: paired types query by site id, all others by the task key.
 */
public class UnitTypeDispatchCallback implements cynoria_callback {
    public final BatchTask parent;

    public UnitTypeDispatchCallback(BatchTask parent) {
        this.parent = parent;
    }

    @Override
    public void callback(Object payload) {
        try {
            JSONObject res = new JSONObject(payload.toString());
            boolean status = res.getBoolean(ResponseKeys.status);
            String siteId = res.getString(QueryKeys.siteId);
            String type = res.getString(QueryKeys.unitType);
            JSONObject geometry = res.getJSONObject(QueryKeys.data);
            // Empty ids or an empty geometry object are treated the same as a false status.
            if (!status || StringUtils.isNullOrEmpty(siteId) || StringUtils.isNullOrEmpty(type) || geometry.length() == 0) {
                if (parent.callback != null)
                    parent.callback.callback(new JSONObject().put(ResponseKeys.status, false));
                return;
            }
            if (type.equals(ModeKeys.pairedType) || type.equals(ModeKeys.pairedTypeAlt)) {
                DataService.dispatchPair(parent.owner, type, siteId, new SiteGeometryCallback(this, geometry));
                return;
            }

            // The array holds only the task key; the unit type travels in the ListIdCallback.
            JSONArray unitIds = new JSONArray().put(parent.key);
            DataService.dispatchArray(parent.owner, unitIds, new ListIdCallback(this, type));
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), parent.callback);
        }
    }
}
