/*
 * Turns a map-bounds response into a list of nearby stations for a listener. A false status is
 * forwarded as-is. Otherwise StationRepository is queried with the min/max box from data at level
 * 0, and each row becomes a name, unit type, section id and children array. The listener then
 * receives {status: true, data: list}.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbySearchCallback implements cynoria_callback {
    public final MapBoundsHelper owner;
    public final cynoria_callback listener;

    public NearbySearchCallback(MapBoundsHelper owner, cynoria_callback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject jsonObject = new JSONObject(res.toString());
            // Without a status key, getBoolean throws and the exception is swallowed, so the
            // listener hears nothing.
            if (!jsonObject.getBoolean(ResponseKeys.status)) {
                if (listener != null) {
                    listener.callback(res);
                }
                return;
            }
            JSONArray array = new JSONArray();
            JSONObject params = jsonObject.getJSONObject(ResponseKeys.data);
            double minx = params.getDouble(ResponseKeys.minX);
            double miny = params.getDouble(ResponseKeys.minY);
            double maxx = params.getDouble(ResponseKeys.maxX);
            double maxy = params.getDouble(ResponseKeys.maxY);
            JSONArray nearbyArray = new StationRepository().queryInBounds("", minx, miny, maxx, maxy, 0);
            for (int i = 0; i < nearbyArray.length(); i++) {
                JSONObject row = nearbyArray.getJSONObject(i);
                String name = row.getString(QueryKeys.nameKey);
                String unitType = row.getString(QueryKeys.unitType);
                String sectionId = row.getString(QueryKeys.sectionId);
                // Children are stored as JSON text. Invalid text in any row discards the entire
                // result, and no callback is made.
                JSONArray childrenArr = new JSONArray(row.getString(QueryKeys.childrenJson));

                JSONObject object = new JSONObject();
                object.put(QueryKeys.nameKey, name);
                object.put(QueryKeys.unitType, unitType);
                object.put(QueryKeys.sectionId, sectionId);
                object.put(QueryKeys.childrenJson, childrenArr);
                array.put(object);
            }
            // An empty area still yields status true with an empty data array.
            if (listener != null) {
                JSONObject object = new JSONObject();
                object.put(ResponseKeys.status, true);
                object.put(ResponseKeys.data, array);
                listener.callback(object);
            }
        } catch (JSONException e) {
        }
    }
}
