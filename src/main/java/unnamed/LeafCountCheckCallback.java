/*
 * Decides whether a station's leaf data needs refreshing by comparing the remote total with the
 * matching local rows. It answers the delegate with a JSONObject that carries the resulting
 * boolean under status.
 */
package unnamed;

import android.database.DatabaseUtils;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeafCountCheckCallback implements cynoria_callback {
    public final StationRepository storeContext;
    public final String stationKey;
    public final cynoria_callback delegate;

    public LeafCountCheckCallback(StationRepository context, String stationKey, cynoria_callback cb) {
        storeContext = context;
        this.stationKey = stationKey;
        delegate = cb;
    }

    @Override
    public void callback(Object params) {
        JSONObject ret = new JSONObject();
        try {
            JSONObject obj = new JSONObject(params.toString());
            boolean needsUpdate = false;
            int remoteTotal = 0;
            int localCount = 0;
            if (!obj.isNull(ResponseKeys.total)) {
                remoteTotal = obj.getInt(ResponseKeys.total);
                if (remoteTotal > 0 && !obj.isNull(ResponseKeys.data)) {
                    JSONArray arr = obj.getJSONArray(ResponseKeys.data);
                    if (arr.length() > 0) {
                        JSONObject std = arr.getJSONObject(0);
                        if (!std.isNull(QueryKeys.modifyTime)) {
                            String st = std.getString(QueryKeys.modifyTime);
                            // The unit id is quoted with sqlEscapeString and added as an AND
                            // clause. countMatchingWhere returns the unit's total local rows only
                            // when one of them has the modifyTime of the first remote item, and 0
                            // otherwise.
                            String like = " AND " + QueryKeys.unitId + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(stationKey));
                            DatabaseHelper db = new DatabaseHelper();
                            localCount = db.countMatchingWhere(DatabaseSchema.EbsIsLeafTable.tableName, st, like);
                        }
                    }
                }
            }
            // Example: remote 10 and local 10 → false. Remote 10 and local 8, or no row with a
            // matching modifyTime (0) → true. Remote 0 → false, whatever is stored locally.
            if (remoteTotal != localCount && remoteTotal > 0) {
                needsUpdate = true;
            }
            ret.put(ResponseKeys.status, needsUpdate);
        } catch (JSONException ignore) {
        }
        // Reached even after a JSON error, in which case ret may lack status.
        cynoria_callback cb = delegate;
        if (null != cb) {
            cb.callback(ret);
        }
    }
}
