package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchInsertCallback implements cynoria_callback {
    public final SyncScheduler scheduler;

    public final int index;

    public final List items;

    public final List results;

    public final cynoria_callback callback;

    public final JSONObject record;

    public final String recordKey;

    public BatchInsertCallback(SyncScheduler cynoria, int index, List items, List results, cynoria_callback callback, JSONObject record, String recordKey) {
        this.scheduler = cynoria;
        this.index = index;
        this.items = items;
        this.results = results;
        this.callback = callback;
        this.record = record;
        this.recordKey = recordKey;
    }

    @Override
    public void callback(Object result) {
        try {
            List<String> strings = (List) result;
            if (strings.size() == 0) {
                SyncScheduler.forwardSyncNextItem(this.scheduler, this.index + 1, this.items, this.results, this.callback);
                return;
            }

            String siteId = this.record.getString(JsonKeys.siteId);
            String unitType = this.record.getString(JsonKeys.unitType);
            String alignmentId = this.record.getString(JsonKeys.alignmentId);
            double startNumber = this.record.getDouble(JsonKeys.startNumber);
            double endNumber = this.record.getDouble(JsonKeys.endNumber);

            for (int i = 0; i < strings.size(); i++) {
                String str = strings.get(i);
                new LocalRecordStore().saveRecord(siteId, unitType, this.recordKey, alignmentId, startNumber, endNumber, str);
            }

            SyncScheduler.forwardSyncNextItem(this.scheduler,
                this.index + 1,
                this.items,
                this.results,
                this.callback
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
