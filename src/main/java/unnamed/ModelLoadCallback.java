/*
 * Continues a chained sync. When station data loading reports back, it reads the SyncRequest
 * through its parent chain and queries nearby items for the request's unit type, site, alignment
 * and start and end numbers, with ChainedFetchCallback receiving the result.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class ModelLoadCallback implements cynoria_callback {
    public final ModelRefreshCallback parent;

    public ModelLoadCallback(ModelRefreshCallback modelRefreshCallback) {
        this.parent = modelRefreshCallback;
    }

    @Override
    public void callback(Object obj) {
        SyncRequest syncRequest = this.parent.parent.request;
        CynoriaDataHandler.forwardQueryNearby(syncRequest.owner, syncRequest.unitType, syncRequest.siteId, syncRequest.alignmentId, syncRequest.startNumber, syncRequest.endNumber, new ChainedFetchCallback(this));
    }
}
