/*
 * Second stage of an external-token login. When the preceding check reports status true, it builds
 * a JSON body from the stored token, account id, public key and device id, and posts it
 * asynchronously; ExternalLoginResultListener handles the reply. A false status is handed to the
 * next callback unchanged. A JSON error is reported to that callback through
 * HttpHelper.reportError.
 */
package unnamed;

import android.provider.Settings;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

/** 校验通过后以外部 token 登录 */
public class ExternalLoginCallback implements cynoria_callback {
  public final IdentityService owner;
  public final cynoria_callback next;
  public final String token;

  public ExternalLoginCallback(IdentityService owner, cynoria_callback next, String token) {
    this.owner = owner;
    this.next = next;
    this.token = token;
  }

  public void callback(Object response) {
    try {
      JSONObject queryObj = new JSONObject(response.toString());
      boolean status = queryObj.getBoolean(ResponseKeys.status);
      if (status) {
        AppDatabaseConfig config = AppDatabaseConfig.getInstance();
        String publicKey = config.getPublicKey();
        // The Android secure ANDROID_ID setting serves as the device's unique id in the request.
        String androidId =
            Settings.Secure.getString(
                config.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        JSONObject device = new JSONObject();
        device.put(RequestKeys.deviceUniqueId, androidId);
        String platform = RequestKeys.mobilesdk;

        // Prepare JSON body
        JSONObject requestData = new JSONObject();
        requestData.put(RequestKeys.loginToken, token);
        requestData.put(RequestKeys.from, config.getAccountId());
        requestData.put(RequestKeys.platform, platform);
        requestData.put(RequestKeys.source, "sdk");
        requestData.put(RequestKeys.publicKey, publicKey);
        requestData.put(RequestKeys.version, "1.0");
        // The device object is embedded as a serialized string here, while the plain token login
        // nests it as a JSON object.
        requestData.put(RequestKeys.device, device.toString());

        String postData = requestData.toString();

        HttpHelper.postAsync(
            "/auth-server/v1/auth/authservice/externaltokenlogin",
            postData,
            new ExternalLoginResultListener(this));
      } else {
        // A null next callback means a rejected check ends silently.
        if (this.next != null) this.next.callback(response);
      }
    } catch (JSONException e) {
      // Errors while building the body go to the same next callback instead of starting the
      // request.
      HttpHelper.reportError(e.getMessage(), next);
    }
  }
}
