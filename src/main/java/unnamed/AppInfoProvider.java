/*
 * Builds one JSON object that describes the app and device: the label from the package manager,
 * the platform constants, the numeric code and version held in the public fields, and the Android
 * ID from secure settings.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoProvider {

    public String tag = AppInfoProvider.class.getName();
    public int platformCode = 1;
    public String appVersion = "1.0.0";

    /**
     * Never returns null. If a put throws JSONException, the error is logged and the object comes
     * back holding only the keys put before the failure.
     */
    public JSONObject buildAppInfo(Context context) {
        JSONObject jsona = new JSONObject();
        try {
            String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            jsona.put(QueryKeys.APP_NAME, appName);
            jsona.put(QueryKeys.PLATFORM, QueryKeys.PLATFORM_NAME);
            jsona.put(QueryKeys.PLATFORM_CODE, platformCode);
            jsona.put(QueryKeys.APP_VERSION, appVersion);
            jsona.put(QueryKeys.DEVICE_ID, deviceId);
        } catch (JSONException e) {
            Log.e(tag, e.getMessage());
        }
        return jsona;
    }
}
