package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Appends the layer storage rows of a site and alignment range to the list and hands the list on.
 */
public class SubmitItemsCallback implements cynoria_callback {
    public final JSONArray items;
    public final cynoria_callback callback;

    public SubmitItemsCallback(PileQueryBuilder queryBuilder, JSONArray items, cynoria_callback callback,
                               String type, String siteId, String alignmentId, double startPile, double endPile) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject json = new JSONObject(result.toString());
            boolean status = !json.isNull(ResponseKeys.status) && json.getBoolean(ResponseKeys.status);
            if (status && !json.isNull(ResponseKeys.data)) {
                JSONArray data = json.getJSONArray(ResponseKeys.data);
                for (int i = 0; i < data.length(); i++) {
                    items.put(data.get(i));
                }
            }
        } catch (JSONException ignored) {
        }
        if (callback != null) {
            callback.callback(items);
        }
    }
}
