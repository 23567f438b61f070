/*
 * Follows the same flow as StationFlyCallback. A failed reply is forwarded as received, a reply
 * with both coordinates becomes a call to owner.flyToGPS with the delegate handed on, and any
 * other reply yields {status: false}.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class StationSpanFlyCallback implements cynoria_callback {
    public final CoordinateService owner;
    public final cynoria_callback delegate;

    public StationSpanFlyCallback(CoordinateService ownerValue, cynoria_callback callback) {
        owner = ownerValue;
        delegate = callback;
    }

    @Override
    public void callback(Object response) {
        try {
            JSONObject res = new JSONObject(response.toString());
            if(!res.getBoolean(ResponseKeys.status)) {
                if (null != delegate) {
                    delegate.callback(response);
                }
                return;
            }
            JSONObject point = res.getJSONObject(ResponseKeys.data);
            if(null != point && !point.isNull(ResponseKeys.longitude) && !point.isNull(ResponseKeys.latitude)) {
                double x = point.getDouble(ResponseKeys.longitude);
                double y = point.getDouble(ResponseKeys.latitude);
                // Differs from StationFlyCallback only in the fifth argument, 17 instead of 20.
                owner.flyToGPS(x, y, 0, 0, 17, delegate);
            } else {
                if (null != delegate) {
                    delegate.callback(new JSONObject().put(ResponseKeys.status, false));
                }
                return;
            }
        } catch (JSONException e) {
            // A missing status or data key throws here, so the delegate gets the reportError path
            // instead of a forwarded reply.
            HttpHelper.reportError(e.getMessage(), delegate);
        }
    }
}
