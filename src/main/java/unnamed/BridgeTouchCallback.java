/*
 * Finishes the bridge touch flow. It takes the data array from the fetch-by-ids response, or an
 * empty array when data is missing or null. It then sends the touch event with the arguments and
 * enriched result stored in the parent BridgeDetailCallback. If parsing throws, the exception is
 * swallowed and no event is sent.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the collected details together with the fetched data array.
 */
public class BridgeTouchCallback implements cynoria_callback {
    public final BridgeDetailCallback parent;
    /**
     * The parent's ebs list, sent as the last argument after the fetched array.
     */
    public final JSONArray items;

    public BridgeTouchCallback(BridgeDetailCallback parent, JSONArray items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void callback(Object data) {
        try {
            JSONArray collected = new JSONArray();
            // The argument's toString is parsed, so either a JSONObject or a JSON string works.
            JSONObject response = new JSONObject(data.toString());
            if (!response.isNull(ResponseKeys.data)) {
                collected = response.getJSONArray(ResponseKeys.data);
            }

            parent.fetcher.sendTouchEvent(
                    parent.screenPoint,
                    parent.mapPoint,
                    parent.state,
                    parent.contentType,
                    parent.geometry,
                    parent.result,
                    collected,
                    items
            );
        } catch (JSONException ignored) { }
    }
}
