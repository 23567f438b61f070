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
        CynoriaDataHandler.forwardQueryNearby(syncRequest.owner, syncRequest.field2, syncRequest.field3, syncRequest.field4, syncRequest.latitude, syncRequest.longitude, new ChainedFetchCallback(this));
    }
}
