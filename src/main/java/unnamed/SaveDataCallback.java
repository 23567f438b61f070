/*
 * Stores a public key from a JSON response in the AppDatabaseConfig singleton and reports the
 * outcome to an optional callback. A failed status passes the original result through, a present
 * data value is saved and answered with status true, and a null data value yields status false
 * with an error message.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveDataCallback implements cynoria_callback {
    public final IdentityService owner;
    public final cynoria_callback callback;

    public SaveDataCallback(IdentityService owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject json = new JSONObject(result.toString());
            boolean status = json.getBoolean(ParamKeys.status);
            // The unparsed original result is forwarded here, not the parsed JSONObject.
            if (!status) {
                if (this.callback != null) {
                    this.callback.callback(result);
                    return;
                }
                return;
            } else {
                if (!json.isNull(ParamKeys.data)) {
                    String publicKey = json.getString(ParamKeys.data);
                    AppDatabaseConfig.getInstance().setPublicKey(publicKey);
                    if (this.callback != null) {
                        JSONObject o = new JSONObject();
                        o.put(ParamKeys.status, true);
                        this.callback.callback(o);
                        return;
                    }
                    return;
                }
                if (this.callback != null) {
                    JSONObject o2 = new JSONObject();
                    o2.put(ParamKeys.status, false);
                    o2.put(ParamKeys.message, "data数据错误！");
                    this.callback.callback(o2);
                }
            }
        } catch (JSONException e) {
            // Parse errors, including a missing status key, go to HttpHelper.reportError with the
            // exception message and the same callback.
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }
}
