/*
 * Ignores the value it receives and answers the parent's callback with an empty JSON object. It
 * reads that callback from the parent when it runs.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

public class WbsStationSyncDoneCallback implements cynoria_callback {
    public final WbsStationCheckCallback parent;

    public WbsStationSyncDoneCallback(WbsStationCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void callback(Object value) {
        if (this.parent.callback != null) {
            this.parent.callback.callback(new JSONObject());
        }
    }
}
