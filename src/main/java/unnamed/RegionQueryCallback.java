package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区域查询回调：取出当前视角的经纬度、高度、朝向和倾角后查询区域范围，并返回给调用方。
 */
public class RegionQueryCallback implements cynoria_callback {
    public final FlyNavigator owner;
    public final cynoria_callback delegate;

    public RegionQueryCallback(FlyNavigator owner, cynoria_callback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void callback(Object data) {
        try {
            JSONObject js = new JSONObject(data.toString());
            if (!js.isNull(ResponseKeys.longitude) && !js.isNull(ResponseKeys.latitude)) {
                if (!js.isNull(ResponseKeys.altitude) && !js.isNull(ResponseKeys.heading)) {
                    if (!js.isNull(ResponseKeys.tilt)) {
                        double longitude = js.getDouble(ResponseKeys.longitude);
                        double latitude = js.getDouble(ResponseKeys.latitude);
                        double altitude = js.getDouble(ResponseKeys.altitude);
                        double heading = js.getDouble(ResponseKeys.heading);
                        double tilt = js.getDouble(ResponseKeys.tilt);
                        new CoordinateService().flyToCamera(longitude, latitude, altitude, heading, tilt, delegate);
                    }
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
