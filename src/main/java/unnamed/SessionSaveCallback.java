/*
 * Stores the session token carried in a response and tells the listener how it went. Every path
 * that gets past parsing notifies a non-null listener: the original response on failure, a
 * constructed error when data is missing, and status true once the token is saved.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionSaveCallback implements cynoria_callback {
    public final IdentityService owner;
    public final cynoria_callback listener;

    public SessionSaveCallback(IdentityService owner, cynoria_callback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject jsonObject = new JSONObject(res.toString());
            boolean status = jsonObject.getBoolean(ResponseKeys.status);
            if (!status) {
                if (this.listener != null) {
                    this.listener.callback(res);
                }
                return;
            }
            // A successful status without data is turned into status false with an error message,
            // and the stored token is left unchanged.
            if (jsonObject.isNull(ResponseKeys.data)) {
                if (this.listener != null) {
                    JSONObject dataObject = new JSONObject();
                    dataObject.put(ResponseKeys.status, false);
                    dataObject.put(ResponseKeys.message, "data数据错误！");
                    this.listener.callback(dataObject);
                }
                return;
            }
            String authKey = jsonObject.getString(ResponseKeys.data);
            // The token is saved before the listener is told, so a listener that reacts to success
            // finds it already in place.
            AppDatabaseConfig.getInstance().setSessionToken(authKey);
            if (this.listener != null) {
                JSONObject dataObject = new JSONObject();
                dataObject.put(ResponseKeys.status, true);
                this.listener.callback(dataObject);
            }
        } catch (JSONException e) {
            // Unlike the other status-checking callbacks, parse errors here are reported to the
            // listener through HttpHelper rather than swallowed.
            HttpHelper.reportError(e.getMessage(), listener);
        }
    }
}
