/*
 * Ignores its argument and loads station data for the pending SyncRequest's extension id. It
 * continues the chain through a ModelLoadCallback that keeps a link back to this object.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class ModelRefreshCallback implements cynoria_callback {
    public final SyncRetryCallback parent;

    public ModelRefreshCallback(SyncRetryCallback syncRetryCallback) {
        this.parent = syncRetryCallback;
    }

    @Override
    public void callback(Object obj) {
        SyncRequest syncRequest = this.parent.request;
        CynoriaDataHandler.forwardLoadStationData(syncRequest.owner, syncRequest.extensionId, new ModelLoadCallback(this));
    }
}
