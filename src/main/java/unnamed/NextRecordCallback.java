/*
 * Moves the record loop forward by calling processNextRecord on the request's owner with
 * recordIndex + 1 and the same records and callback; the result is ignored.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class NextRecordCallback implements cynoria_callback {

    public final ChainedFetchCallback owner;

    public NextRecordCallback(ChainedFetchCallback owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Object result) {
        // Continue with the next record.
        SyncRequest req = owner.owner.parent.parent.request;
        req.owner.processNextRecord(req.recordIndex + 1, req.records, req.callback);
    }
}
