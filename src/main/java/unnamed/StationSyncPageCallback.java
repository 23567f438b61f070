/*
 * Handles one page of station sync results. Each item is written locally through
 * StationRepository.callInsertStationRecord, and while the remote total is greater than the number
 * of EbsIsLeaf rows matching preCondition, callSyncByStation runs again for the same station key.
 * The callback receives a JSONObject whose status is true only once every item is stored and the
 * count is reached. A remote failure, a failed insert or an empty page reports false.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationSyncPageCallback implements cynoria_callback {
    public final StationRepository owner;
    public final cynoria_callback callback;
    public final String stationKey;
    public final String preCondition;

    public StationSyncPageCallback(StationRepository owner, cynoria_callback callback, String stationKey, String preCondition) {
        this.owner = owner;
        this.callback = callback;
        this.stationKey = stationKey;
        this.preCondition = preCondition;
    }

    @Override
    public void callback(Object result) {
        // A JSONException, such as a missing status, total or data key, is swallowed, and the
        // callback is then never invoked.
        try {
            JSONObject response = new JSONObject();
            JSONObject parsed = new JSONObject(result.toString());

            if (!parsed.getBoolean(ResponseKeys.status)) {
                if (this.callback != null) {
                    response.put(ResponseKeys.status, false);
                    this.callback.callback(response);
                }
                return;
            }

            int total = parsed.getInt(ResponseKeys.total);
            JSONArray items = parsed.getJSONArray(ResponseKeys.data);

            // An empty data array reports failure, not success, even when local rows already match
            // the total.
            if (items != null && items.length() != 0) {
                boolean failed = false;

                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);

                    // Stops at the first failed insert; rows inserted before it stay in the
                    // database.
                    if (!StationRepository.callInsertStationRecord(this.owner, this.stationKey, item)) {
                        failed = true;
                        break;
                    }
                }

                if (failed) {
                    if (this.callback != null) {
                        this.callback.callback(new JSONObject().put(ResponseKeys.status, false));
                    }
                    return;
                }

                // 远端总数多于本地已存条数时继续拉取
                if (total > new DatabaseHelper().countWhere(DatabaseSchema.EbsIsLeafTable.tableName, this.preCondition)) {
                    // Example: a total of 500 with 300 matching local rows triggers another
                    // request, while 500 with 500 falls through to success.
                    StationRepository.callSyncByStation(this.owner, this.stationKey, this.callback);
                    return;
                }

                if (this.callback != null) {
                    this.callback.callback(new JSONObject().put(ResponseKeys.status, true));
                }
                return;
            }

            if (this.callback != null) {
                this.callback.callback(new JSONObject().put(ResponseKeys.status, false));
            }
        } catch (JSONException ignored) {
        }
    }
}
