/*
 * Stores one page of plan records for a unit and decides whether another sync round is needed. A
 * false status or an empty data array reports status false. Otherwise each record is saved through
 * WbsDao.saveRecord, stopping at the first failure. When every save succeeds, the remote total is
 * compared with the local plan-table count for the unit. A larger total restarts
 * WbsDao.syncRecordFor with the same callback instead of reporting.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanPageCallback implements cynoria_callback {
  public final WbsDao tracker;
  public final cynoria_callback callback;
  public final String recordId;

  public PlanPageCallback(WbsDao tracker, cynoria_callback callback, String recordId) {
    this.tracker = tracker;
    this.callback = callback;
    this.recordId = recordId;
  }

  public void callback(Object response) {
    try {
      JSONObject results = new JSONObject();
      JSONObject queryObj = new JSONObject(response.toString());
      boolean status = queryObj.getBoolean(ResponseKeys.status);
      if (!status) {
        if (this.callback != null) {
          results.put(ResponseKeys.status, false);
          this.callback.callback(results);
        }
        return;
      }
      int total = queryObj.getInt(ResponseKeys.total);
      JSONArray data = queryObj.getJSONArray(ResponseKeys.data);
      // An empty page is treated as failure even when the status is true.
      if (data == null || data.length() == 0) {
        if (this.callback != null) {
          this.callback.callback((new JSONObject()).put(ResponseKeys.status, false));
        }
        return;
      }

      boolean hasError = false;
      for (int i = 0; i < data.length(); i++) {
        JSONObject record = data.getJSONObject(i);
        // Records before the failing one have already been passed to saveRecord; nothing here
        // undoes them.
        if (!WbsDao.saveRecord(tracker, record)) {
          hasError = true;
          break;
        }
      }

      if (hasError) {
        if (this.callback != null) {
          this.callback.callback((new JSONObject()).put(ResponseKeys.status, false));
        }
        return;
      }

      // 对比计划数,是否多了，再查询一次
      String where = " AND " + QueryKeys.unitId + "='" + String.valueOf(this.recordId).replace("'", "''") + "'";
      // 多了数据，就同步一次
      int localCount = (new DatabaseHelper()).countWhere(DatabaseSchema.PlanTable.tableName, where);
      // Example: a remote total of 120 with 50 local rows triggers another round; 120 remote with
      // 120 or more local reports true.
      boolean syncStatus = (total > localCount);
      if (syncStatus) {
        // The callback is handed on, so the caller hears only from the later round.
        WbsDao.syncRecordFor(tracker, this.recordId, this.callback);
        return;
      }

      if (this.callback != null) {
        this.callback.callback((new JSONObject()).put(ResponseKeys.status, true));
      }
    } catch (JSONException e) {
    }
  }
};
