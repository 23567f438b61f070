/*
 * Second stage of a token login. When the preceding check reports status true, it builds a login
 * body from the token, the stored account id and public key, a fixed version and the device's
 * Android id. It sends the body with HttpHelper.requestAsync, and TokenLoginListener completes the
 * login. A false status goes straight to the callback, and a JSON error is reported to it through
 * HttpHelper.reportError.
 */
package unnamed;

import android.provider.Settings;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

/** 校验通过后以 token 登录 */
public class TokenLoginCallback implements cynoria_callback {
  public final IdentityService owner;
  public final cynoria_callback callback;
  public final String token;

  public TokenLoginCallback(IdentityService owner, cynoria_callback callback, String token) {
    this.owner = owner;
    this.callback = callback;
    this.token = token;
  }

  public void callback(Object response) {
    try {
      JSONObject queryObj = new JSONObject(response.toString());
      boolean status = queryObj.getBoolean(ResponseKeys.status);
      if (status) {
        AppDatabaseConfig config = AppDatabaseConfig.getInstance();
        String publicKey = config.getPublicKey();
        // The Android secure ANDROID_ID setting is sent as the device's unique id.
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
        // No source field is sent here, while the external-token login adds one.
        requestData.put(RequestKeys.publicKey, publicKey);
        requestData.put(RequestKeys.version, "1.0");
        // The device goes in as a nested JSON object, while the external-token login sends it as a
        // string.
        requestData.put(RequestKeys.device, device);

        String postData = requestData.toString();

        // TokenLoginListener reaches this instance's callback through its owner field, so this
        // object must outlive the request.
        HttpHelper.requestAsync(
            "/auth-server/v1/auth/authservice/tokenlogin",
            postData,
            new TokenLoginListener(this));
      } else {
        if (this.callback != null) {
          this.callback.callback(response);
        }
      }
    } catch (JSONException e) {
      HttpHelper.reportError(e.getMessage(), callback);
    }
  }
};
