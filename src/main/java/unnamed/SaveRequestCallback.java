/*
 * Sends a touch event once a response arrives. The response's data array, or an empty array when
 * data is missing, goes to ApiClient.sendTouchEvent. It is sent together with the screen point,
 * map point, state, content type, geometry and query parameters saved on the SearchCallback, and
 * the features given at construction.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveRequestCallback implements cynoria_callback {
    public final SearchCallback context;
    public final JSONArray features;

    public SaveRequestCallback(SearchCallback context, JSONArray features) {
        this.context = context;
        this.features = features;
    }

    @Override
    public void callback(Object s) {
        try {
            // If the response is not a JSON object, the JSONException is dropped and no event is
            // sent.
            JSONObject jobj = new JSONObject(s.toString());
            JSONArray jlayers = new JSONArray();
            if (!jobj.isNull(ResponseKeys.data)) {
                jlayers = jobj.getJSONArray(ResponseKeys.data);
            }
            new ApiClient().sendTouchEvent(context.screenPoint, context.mapPoint, context.state, context.contentType, context.geometry, context.queryParams, jlayers, features);
        } catch (JSONException ignored) {
        }
    }
}
