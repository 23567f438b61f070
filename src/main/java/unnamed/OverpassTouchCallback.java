/*
 * Final step of the touch lookup. It parses the fetched reply, takes its data array (or an empty
 * one if data is missing), and calls sendTouchEvent on the detail's source with the detail's saved
 * touch fields. The fetched array goes in the wbs position, followed by the stored ids array.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Passes the fetched details on together with the ebs array
public class OverpassTouchCallback implements cynoria_callback {
    public final OverpassDetailCallback detail;
    public final JSONArray ids;

    public OverpassTouchCallback(OverpassDetailCallback detail, JSONArray ids) {
        this.detail = detail;
        this.ids = ids;
    }

    @Override
    public void callback(Object object) {
        try {
            JSONArray array = new JSONArray();
            JSONObject result2 = new JSONObject(object.toString());
            if (!result2.isNull(ResponseKeys.data)) {
                array = result2.getJSONArray(ResponseKeys.data);
            }
            detail.source.sendTouchEvent(detail.screenPoint, detail.mapPoint, detail.state, detail.contentType, detail.geometry, detail.result, array, ids);
        } catch (JSONException ignored) {
        }
    }
}
