/*
 * Second step of the touch flow: the records fetched by id become the entity list, and the array
 * captured earlier is sent as data. A JSON error sends no event at all.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteTouchEventCallback implements cynoria_callback {
    public final RouteQueryCallback handler;
    public final JSONArray ebsArray;

    public RouteTouchEventCallback(RouteQueryCallback handler, JSONArray ebsArray) {
        this.handler = handler;
        this.ebsArray = ebsArray;
    }

    @Override
    public void callback(Object obj) {
        try {
            JSONArray results = new JSONArray();
            JSONObject response = new JSONObject(obj.toString());
            if (!response.isNull(ResponseKeys.data)) {
                results = response.getJSONArray(ResponseKeys.data);
            }
            // Every event argument except the two arrays comes from the RouteQueryCallback that
            // started the fetch, including its filled-in nodeParams.
            handler.updater.sendTouchEvent(handler.screenPoint, handler.mapPoint, handler.state, handler.contentType, handler.geometry, handler.nodeParams, results, ebsArray);
        } catch (JSONException ignored) {}
    }
}
