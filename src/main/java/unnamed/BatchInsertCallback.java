/*
 * Handles one step of a sequential sync over keys and values: it receives a list of ids for the
 * item at index, stores one local row per id built from the record and ebsId, then calls
 * SyncScheduler.forwardSyncNextItem with index + 1 to move on.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchInsertCallback implements cynoria_callback {
    public final SyncScheduler scheduler;

    public final int index;

    public final List keys;

    public final List values;

    public final cynoria_callback callback;

    public final JSONObject record;

    public final String ebsId;

    public BatchInsertCallback(SyncScheduler cynoria, int index, List keys, List values, cynoria_callback callback, JSONObject record, String ebsId) {
        this.scheduler = cynoria;
        this.index = index;
        this.keys = keys;
        this.values = values;
        this.callback = callback;
        this.record = record;
        this.ebsId = ebsId;
    }

    @Override
    public void callback(Object result) {
        try {
            List<String> wbsIds = (List) result;
            // An empty id list saves nothing but still advances, so the sequence does not stall on
            // items without ids.
            if (wbsIds.size() == 0) {
                SyncScheduler.forwardSyncNextItem(this.scheduler, this.index + 1, this.keys, this.values, this.callback);
                return;
            }

            String siteId = this.record.getString(JsonKeys.siteId);
            String unitType = this.record.getString(JsonKeys.unitType);
            String alignmentId = this.record.getString(JsonKeys.alignmentId);
            double startNumber = this.record.getDouble(JsonKeys.startNumber);
            double endNumber = this.record.getDouble(JsonKeys.endNumber);

            // Each id gets its own row sharing the same site, unit type, alignment and start and
            // end numbers, so two ids make two rows.
            for (int i = 0; i < wbsIds.size(); i++) {
                String wbsId = wbsIds.get(i);
                new LocalRecordStore().saveRecord(siteId, unitType, this.ebsId, alignmentId, startNumber, endNumber, wbsId);
            }

            SyncScheduler.forwardSyncNextItem(this.scheduler,
                this.index + 1,
                this.keys,
                this.values,
                this.callback
            );
        } catch (JSONException e) {
            // A missing or mistyped record field lands here before the forward call, so the
            // sequence stops at this item.
            e.printStackTrace();
        }
    }
}
