/*
 * Decides whether remote plan records differ from the local copy for one unit. It reads the remote
 * total and the modify time of the first returned record. It counts local plan-table rows for the
 * unit with DatabaseHelper.countMatchingWhere at that time. It reports status true when the counts
 * differ and the remote total is positive.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HasNewerRecordCallback implements cynoria_callback {
  public final WbsDao tracker;
  public final String recordId;
  public final cynoria_callback callback;

  public HasNewerRecordCallback(WbsDao tracker, String recordId, cynoria_callback callback) {
    this.tracker = tracker;
    this.recordId = recordId;
    this.callback = callback;
  }

  public void callback(Object response) {
    JSONObject results = new JSONObject();
    try {
      JSONObject queryObj = new JSONObject(response.toString());
      int remoteCount = 0;
      int localCount = 0;
      if (!queryObj.isNull(ResponseKeys.total)) {
        remoteCount = queryObj.getInt(ResponseKeys.total);
        if (remoteCount > 0 && !queryObj.isNull(ResponseKeys.data)) {
          JSONArray data = queryObj.getJSONArray(ResponseKeys.data);
          if (data.length() > 0) {
            JSONObject record = data.getJSONObject(0);
            if (!record.isNull(QueryKeys.modifyTime)) {
              String modifyTime = record.getString(QueryKeys.modifyTime);
              // Single quotes in the id are doubled so the value stays inside the SQL string
              // literal; a null id becomes the text null through String.valueOf.
              String where = " AND " + QueryKeys.unitId + "='" + String.valueOf(recordId).replace("'", "''") + "'";
              localCount = new DatabaseHelper().countMatchingWhere(DatabaseSchema.PlanTable.tableName, modifyTime, where);
            }
          }
        }
      }

      // 两端的计划数对比，当前节点的计划数对比
      boolean status = false;
      // Example: remote 5 and local 3 gives true; remote 0 gives false whatever the local count; a
      // missing modify time leaves local at 0, so any positive total gives true.
      if (remoteCount != localCount && remoteCount > 0) {
        status = true;
      }
      results.put(ResponseKeys.status, status);
    } catch (JSONException e) {
    }
    // The callback still runs after a JSON error, and then receives an object without a status
    // key.
    if (this.callback != null) this.callback.callback(results);
  }
};
