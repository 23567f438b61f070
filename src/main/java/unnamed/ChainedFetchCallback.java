/*
 * Ignores the incoming result and issues forwardSyncWbs with the unit, extension, type and site of
 * the request reached through owner.parent.parent, plus that parent's tag.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

/**
 * One step in the sync chain; forwards the request and continues with {@link NextRecordCallback}.
 */
public class ChainedFetchCallback implements cynoria_callback {
    public final ModelLoadCallback owner;

    public ChainedFetchCallback(ModelLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Object result) {
        // Nothing from result is passed on; the NextRecordCallback built here moves the chain to
        // the following record.
        CynoriaDataHandler.forwardSyncWbs(this.owner.parent.parent.request.owner,
                this.owner.parent.parent.request.unitId,
                this.owner.parent.parent.tag,
                this.owner.parent.parent.request.extensionId,
                this.owner.parent.parent.request.unitType,
                this.owner.parent.parent.request.siteId,
                new NextRecordCallback(this));
    }
}
