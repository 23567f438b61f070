/*
 * Decides whether the local layer-storage table needs rebuilding. It reads the server total and
 * the modifyTime of the first returned record, then counts local rows matching that time and the
 * condition built from the stored type, site, alignment and number range. The reply has status
 * true only when the server total is positive and differs from that count.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifyTimeCheck implements cynoria_callback {
    public final PileQueryBuilder queryBuilder;
    public final String type;
    public final String siteId;
    public final String alignmentId;
    public final double startNumber;
    public final double endNumber;
    public final cynoria_callback callback;

    public ModifyTimeCheck(
            PileQueryBuilder queryBuilder,
            String type,
            String siteId,
            String alignmentId,
            double startNumber,
            double endNumber,
            cynoria_callback callback
    ) {
        this.queryBuilder = queryBuilder;
        this.type = type;
        this.siteId = siteId;
        this.alignmentId = alignmentId;
        this.startNumber = startNumber;
        this.endNumber = endNumber;
        this.callback = callback;
    }

    @Override
    public void callback(Object result) {
        JSONObject response = new JSONObject();
        // Both counts start at 0, so a missing total, missing data, an empty array or a null
        // modifyTime gives status false.
        int serverTotal = 0;
        int dbCount = 0;

        try {
            JSONObject json = new JSONObject(result.toString());

            if (!json.isNull(ParamKeys.total)) {
                serverTotal = json.getInt(ParamKeys.total);
            }

            if (serverTotal > 0 && !json.isNull(ParamKeys.data)) {
                JSONArray data = json.getJSONArray(ParamKeys.data);
                if (data.length() > 0) {
                    // Only element 0 is read, and its modifyTime is the single time used for the
                    // local count.
                    JSONObject latest = data.getJSONObject(0);

                    if (!latest.isNull(JsonKeys.modifyTime)) {
                        String modifyTime = latest.getString(JsonKeys.modifyTime);

                        String condition = " AND " + queryBuilder.buildCondition(
                                type,
                                siteId,
                                alignmentId,
                                startNumber,
                                endNumber
                        );

                        dbCount = new DatabaseHelper().countMatchingWhere(
                                DatabaseSchema.LayerStorageTable.tableName,
                                modifyTime,
                                condition
                        );
                    }
                }
            }

            // Example: server total 120 with 100 local matches gives true; a total of 0 gives
            // false even when local rows exist.
            boolean needsRebuild = (serverTotal != dbCount) && (serverTotal > 0);
            response.put(ParamKeys.status, needsRebuild);
        } catch (JSONException ignore) {}

        // After a parse error the callback still runs, but with an empty object that has no status
        // key.
        if (callback != null) {
            callback.callback(response);
        }
    }
}
