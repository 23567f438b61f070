/*
 * Runs after an earlier step's response. When that response reports success, it sends the login
 * request. The password is encrypted with the stored public key. The account, platform, public key
 * and device Android ID are sent along with it. LoginResultListener then handles the server's
 * answer and reaches the same callback.
 */
package unnamed;

import android.provider.Settings;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginStep implements cynoria_callback {

    public final IdentityService auth;
    public final cynoria_callback callback;
    public final String loginId;
    public final String password;

    public LoginStep(IdentityService auth, cynoria_callback callback,
                     String loginId, String password) {
        this.auth = auth;
        this.callback = callback;
        this.loginId = loginId;
        this.password = password;
    }

    @Override
    public void callback(Object rsp) {
        try {
            JSONObject res = new JSONObject(rsp.toString());
            // A missing status throws here and is reported to callback. On false, the original rsp
            // object is forwarded, not the parsed copy.
            if (!res.getBoolean(ResponseKeys.status)) {
                if (callback != null) callback.callback(rsp);
            } else {
                AppDatabaseConfig config = AppDatabaseConfig.getInstance();
                String publicKey = config.getPublicKey();
                // The same publicKey is used for encryption and also sent in the request, so both
                // sides refer to one key.
                String encryptedPw = new RsaKeyHelper().encrypt(password, publicKey);
                // Android's ANDROID_ID read through the stored context's ContentResolver;
                // config.getContext() must be set before this runs.
                String deviceId = Settings.Secure.getString(config.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                JSONObject device = new JSONObject();
                device.put(RequestKeys.deviceUniqueId, deviceId);
                String platform = RequestKeys.mobilesdk;

                JSONObject params = new JSONObject();
                params.put(RequestKeys.account, loginId);
                params.put(RequestKeys.password, encryptedPw);
                params.put(RequestKeys.from, config.getAccountId());
                params.put(RequestKeys.platform, platform);
                params.put(RequestKeys.publicKey, publicKey);
                params.put(RequestKeys.version, "1.0");
                params.put(RequestKeys.device, device);

                // The request is async; this method returns before the login result arrives.
                HttpHelper.requestAsync("/auth-server/v1/auth/authservice/login", params.toString(), new LoginResultListener(this));
            }
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }
}
