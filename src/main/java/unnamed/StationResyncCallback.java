/*
 * Acts on a {status} reply. When status is true, it asks RoadAlignmentLocator for the alignment
 * list and hands it the caller's callback to report to. When status is false, it answers {status:
 * false} itself. If the reply cannot be parsed, or has no status, nothing is reported.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class StationResyncCallback implements cynoria_callback {
    public final LocalStore owner;
    public final cynoria_callback callback;

    public StationResyncCallback(LocalStore localStore, cynoria_callback cynoriaCallback) {
        this.owner = localStore;
        this.callback = cynoriaCallback;
    }

    @Override
    public void callback(Object obj) {
        try {
            if (new JSONObject(obj.toString()).getBoolean(ResponseKeys.status)) {
                new RoadAlignmentLocator().requestAlignmentList(this.callback);
            } else if (this.callback != null) {
                this.callback.callback(new JSONObject().put(ResponseKeys.status, false));
            }
        } catch (JSONException e) {
        }
    }
}
