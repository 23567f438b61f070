/*
 * Ignores the value it receives and signals the parent's next callback with an empty JSON object.
 * It reads next from the parent when it runs.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

public class EbsStationSyncDoneCallback implements cynoria_callback {
    public final EbsStationCheckCallback parent;

    public EbsStationSyncDoneCallback(EbsStationCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void callback(Object value) {
        if (this.parent.next != null) {
            this.parent.next.callback(new JSONObject());
        }
    }
}
