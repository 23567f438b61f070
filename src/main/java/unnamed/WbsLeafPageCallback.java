package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带补录逻辑的数据一致性验证回调
 */
public class WbsLeafPageCallback implements cynoria_callback {
    public final WbsDataRepository loader;
    public final cynoria_callback downstream;
    public final String unitId;
    public final String filter;

    public WbsLeafPageCallback(WbsDataRepository loader, cynoria_callback downstream, String unitId, String filter) {
        this.loader = loader;
        this.downstream = downstream;
        this.unitId = unitId;
        this.filter = filter;
    }

    @Override
    public void callback(Object args) {
        try {
            JSONObject result = new JSONObject();
            JSONObject resp = new JSONObject(args.toString());
            if (!resp.getBoolean(ResponseKeys.status)) {
                if (downstream != null) {
                    result.put(ResponseKeys.status, false);
                    downstream.callback(result);
                }
                return;
            }
            int totalCount = resp.getInt(ResponseKeys.total);
            JSONArray arr = resp.getJSONArray(ResponseKeys.data);
            if (arr == null || arr.length() == 0) {
                if (downstream != null) {
                    downstream.callback(new JSONObject().put(ResponseKeys.status, false));
                }
                return;
            }
            boolean saveFailed = false;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                if (!WbsDataRepository.saveStationOf(loader, unitId, item)) {
                    saveFailed = true;
                    break;
                }
            }
            if (saveFailed) {
                if (downstream != null) {
                    downstream.callback(new JSONObject().put(ResponseKeys.status, false));
                }
                return;
            }
            DatabaseHelper dbHelper = new DatabaseHelper();
            int localCount = dbHelper.countWhere(DatabaseSchema.WbsIsLeafTable.tableName, filter);
            boolean hasChange = totalCount > localCount;
            if (hasChange) {
                WbsDataRepository.syncStationRecordsOf(loader, unitId, downstream);
            } else {
                if (downstream != null) {
                    downstream.callback(new JSONObject().put(ResponseKeys.status, true));
                }
            }
        } catch (JSONException ignored) {
            // ignore
        }
    }
}
