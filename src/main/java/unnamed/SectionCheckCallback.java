/*
 * Turns a server reply into a yes-or-no update decision for the caller, sent as {status: boolean}.
 * A reply with status false is passed on as false. Otherwise the answer is true unless the first
 * data row's modifyTime equals expectedKey. A missing status or data field causes a JSONException,
 * which is swallowed, so the caller gets no answer.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionCheckCallback implements cynoria_callback {
    public final LocalStore owner;
    public final cynoria_callback callback;
    public final String expectedKey;

    public SectionCheckCallback(LocalStore localStore, cynoria_callback cynoriaCallback, String str) {
        this.owner = localStore;
        this.callback = cynoriaCallback;
        this.expectedKey = str;
    }

    @Override
    public void callback(Object obj) {
        try {
            JSONObject result = new JSONObject();
            JSONObject response = new JSONObject(obj.toString());
            boolean needsUpdate = response.getBoolean(ResponseKeys.status);
            if (!needsUpdate) {
                result.put(ResponseKeys.status, false);
                this.callback.callback(result);
                return;
            }
            JSONArray rows = response.getJSONArray(RequestKeys.data);
            if (rows.length() > 0) {
                JSONObject first = rows.getJSONObject(0);
                // For example, with expectedKey "X", a first row whose modifyTime is "X" gives
                // status false. An empty data array, or a row without modifyTime, keeps status
                // true.
                if (!first.isNull(QueryKeys.modifyTime) && first.getString(QueryKeys.modifyTime).equals(this.expectedKey)) {
                    needsUpdate = false;
                }
            }
            if (this.callback != null) {
                result.put(ResponseKeys.status, needsUpdate);
                this.callback.callback(result);
            }
        } catch (JSONException e) {
        }
    }
}
