/*
 * Parses a query reply and, when it is an empty object such as {}, substitutes
 * LayerQuery.defaultJsonOf(owner), so the delegate receives that default instead of {}. Any other
 * object is forwarded as parsed.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询空数据，返回有效数据
 */
public class CurrentSectionFallbackCallback implements cynoria_callback {
    public final LayerQuery owner;
    public final cynoria_callback delegate;

    public CurrentSectionFallbackCallback(LayerQuery ownerValue, cynoria_callback callback) {
        owner = ownerValue;
        delegate = callback;
    }

    @Override
    public void callback(Object response) {
        try {
            // response.toString() must yield JSON object text. An array or plain text throws and
            // is routed to reportError.
            JSONObject callback = new JSONObject(response.toString());
            if (callback.length() == 0) {
                callback = LayerQuery.defaultJsonOf(owner);
            }
            // Forwarding happens only after parsing succeeds. A null delegate drops the result.
            if (null != delegate) {
                delegate.callback(callback);
            }
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), delegate);
        }
    }
}
