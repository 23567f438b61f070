/*
 * Parses a result's string form as JSON and forwards it, sending LayerQuery's default JSON for the
 * owner instead when the parsed object has no keys. Parse failures go to HttpHelper.reportError
 * with the same callback.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class FallbackJsonCallback implements cynoria_callback {
    public final LayerQuery owner;
    public final cynoria_callback callback;

    public FallbackJsonCallback(LayerQuery owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void callback(Object result) {
        try {
            // A null result throws NullPointerException here, which the JSONException handler does
            // not catch.
            JSONObject parsed = new JSONObject(result.toString());
            JSONObject response = new JSONObject();

            // Example: '{}' has length 0, so the default object is sent; '{"a":1}' is forwarded as
            // parsed.
            if (parsed.length() == 0) {
                response = LayerQuery.defaultJsonOf(this.owner);
            } else {
                response = parsed;
            }

            if (this.callback != null) this.callback.callback(response);
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), this.callback);
        }
    }
}
