/*
 * Turns a result into a JSONObject and forwards it, replacing an object with no keys by
 * LayerQuery.defaultJsonOf(owner). Its logic matches FallbackJsonCallback line for line.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class FallbackObjectCallback implements cynoria_callback {
    public final LayerQuery owner;
    public final cynoria_callback callback;

    public FallbackObjectCallback(LayerQuery owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void callback(Object data) {
        try {
            // Parsing toString() accepts a JSONObject or its JSON text. A JSONArray's text fails
            // to parse and is reported through HttpHelper.reportError.
            JSONObject tmp = new JSONObject(data.toString());
            JSONObject ret = new JSONObject();
            if (tmp.length() == 0) {
                ret = LayerQuery.defaultJsonOf(this.owner);
            } else {
                ret = tmp;
            }
            if (this.callback != null) this.callback.callback(ret);
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), this.callback);
        }
    }
}
