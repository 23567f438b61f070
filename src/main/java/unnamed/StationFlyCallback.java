/*
 * Turns a coordinate lookup reply into a map fly-to. A successful reply that has longitude and
 * latitude leads to locator.flyToGPS, which is handed the delegate, so in that case the delegate
 * hears from flyToGPS rather than from this class.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class StationFlyCallback implements cynoria_callback {

    public final CoordinateService locator;
    public final cynoria_callback delegate;
    public StationFlyCallback(CoordinateService owner, cynoria_callback callback) {
        locator = owner;
        delegate = callback;
    }

    @Override
    public void callback(Object response) {
            try {
                JSONObject res = new JSONObject(response.toString());
                // A failed reply is forwarded unchanged, as the original response object rather
                // than the parsed copy.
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
                    // Passes the fixed arguments 0, 0 and 20 after longitude and latitude.
                    locator.flyToGPS(x, y, 0, 0, 20, delegate);
                } else {
                    if (null != delegate) {
                        // A missing coordinate produces a new {status: false} object instead of
                        // the original reply.
                        delegate.callback(new JSONObject().put(ResponseKeys.status, false));
                    }
                    return;
                }
            } catch (JSONException e) {
                // getBoolean and getJSONObject throw when status or data is absent. The error text
                // then goes to reportError.
                HttpHelper.reportError(e.getMessage(), delegate);
            }
    }
}
