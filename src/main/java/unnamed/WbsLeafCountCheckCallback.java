package unnamed;

import android.database.DatabaseUtils;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 比较远端记录总数与本地记录数，判断是否有变化
 */
public class WbsLeafCountCheckCallback implements cynoria_callback {
    public final WbsDataRepository owner;
    public final String recordKey;
    public final cynoria_callback nextCallback;

    public WbsLeafCountCheckCallback(WbsDataRepository owner, String recordKey, cynoria_callback nextCallback) {
        this.owner = owner;
        this.recordKey = recordKey;
        this.nextCallback = nextCallback;
    }

    @Override
    public void callback(Object args) {
        JSONObject result = new JSONObject();
        try {
            JSONObject resp = new JSONObject(args.toString());
            int totalCount = resp.isNull(ResponseKeys.total) ? 0 : resp.getInt(ResponseKeys.total);
            int localCount = 0;
            if (totalCount > 0 && !resp.isNull(ResponseKeys.data)) {
                JSONArray arr = resp.getJSONArray(ResponseKeys.data);
                if (arr.length() > 0) {
                    JSONObject first = arr.getJSONObject(0);
                    if (!first.isNull(QueryKeys.modifyTime)) {
                        String updateTime = first.getString(QueryKeys.modifyTime);
                        String extra = " AND " + QueryKeys.unitId + "=" + DatabaseUtils.sqlEscapeString(recordKey);
                        DatabaseHelper dbHelper = new DatabaseHelper();
                        localCount = dbHelper.countMatchingWhere(DatabaseSchema.WbsIsLeafTable.tableName, updateTime, extra);
                    }
                }
            }
            boolean hasChange = (totalCount != localCount) && totalCount > 0;
            result.put(ResponseKeys.status, hasChange);
        } catch (JSONException ignored) {
            // ignore
        }
        if (nextCallback != null) {
            nextCallback.callback(result);
        }
    }
}
