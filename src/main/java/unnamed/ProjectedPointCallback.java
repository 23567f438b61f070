package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectedPointCallback implements cynoria_callback {
    public final CoordinateService owner;
    public final cynoria_callback callback;
    public final double lon;
    public final double lat;
    public final double range;

    public ProjectedPointCallback(CoordinateService owner, cynoria_callback callback, double lon, double lat, double range) {
        this.owner = owner;
        this.callback = callback;
        this.lon = lon;
        this.lat = lat;
        this.range = range;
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

            JSONObject data = json.getJSONObject(ResponseKeys.data);

            if (data == null || data.isNull(ResponseKeys.longitude) || data.isNull(ResponseKeys.latitude)) {
                if (this.callback != null) {
                    this.callback.callback(new JSONObject().put(ResponseKeys.status, false));
                }

                return;
            }

            double x = data.getDouble(ResponseKeys.longitude);
            double y = data.getDouble(ResponseKeys.latitude);

            this.owner.flyToGPS(x, y, this.lon, this.lat, this.range, this.callback);
        } catch (JSONException ignored) {
        }
    }
}
