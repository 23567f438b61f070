/*
 * Lets the auth-key fetch go ahead only after a successful earlier step. A false status is
 * forwarded to the listener. A true status calls IdentityService.callFetchAuthKey with the same
 * listener. A response that fails to parse, or lacks a status, reaches no one.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class ProceedCallback implements cynoria_callback {

    public final IdentityService owner;
    public final cynoria_callback listener;

    public ProceedCallback(IdentityService owner, cynoria_callback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject jsonObject = new JSONObject(res.toString());
            boolean status = jsonObject.getBoolean(ResponseKeys.status);
            if (!status) {
                if (listener != null) listener.callback(res);
                return;
            }
            IdentityService.callFetchAuthKey(owner, listener);
        } catch (JSONException ignored) {
        }
    }
}
