/*
 * Takes a coordinate lookup result and, when it succeeds with both longitude and latitude, flies
 * the view to that GPS point through CoordinateService.flyToGPS, using the altitude, heading and
 * pitch captured at construction. A failed lookup is passed through unchanged, and missing
 * coordinates are reported as status false.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class StationViewFlyCallback implements cynoria_callback {
    public final CoordinateService owner;
    public final cynoria_callback callback;
    public final double altitude;
    public final double heading;
    public final double pitch;

    public StationViewFlyCallback(CoordinateService owner, cynoria_callback callback, double altitude, double heading, double pitch) {
        this.owner = owner;
        this.callback = callback;
        this.altitude = altitude;
        this.heading = heading;
        this.pitch = pitch;
    }

    @Override
    public void callback(Object env) {
        try {
            JSONObject json = new JSONObject(env.toString());
            boolean isOk = json.getBoolean(ResponseKeys.status);

            if (!isOk) {
                if (this.callback != null) {
                    this.callback.callback(env);
                }
                return;
            }

            // getJSONObject throws rather than returning null when data is missing, so that case
            // ends in the silent JSONException handler and the callback is never called.
            JSONObject data = json.getJSONObject(ResponseKeys.data);

            if (data == null || data.isNull(ResponseKeys.longitude) || data.isNull(ResponseKeys.latitude)) {
                if (this.callback != null) {
                    this.callback.callback(new JSONObject().put(ResponseKeys.status, false));
                }

                return;
            }

            double x = data.getDouble(ResponseKeys.longitude);
            double y = data.getDouble(ResponseKeys.latitude);

            this.owner.flyToGPS(x, y, this.altitude, this.heading, this.pitch, this.callback);
        } catch (JSONException ignored) {
        }
    }
}
