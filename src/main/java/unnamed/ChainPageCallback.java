package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据校验回调
 */
public class ChainPageCallback implements cynoria_callback {
    public final ChainStore owner;
    public final cynoria_callback downstream;

    public ChainPageCallback(ChainStore owner, cynoria_callback downstream) {
        this.owner = owner;
        this.downstream = downstream;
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
            JSONArray arr = new JSONArray(resp.getString(ResponseKeys.data));
            if (arr.length() == 0) {
                if (downstream != null) {
                    downstream.callback(new JSONObject().put(ResponseKeys.status, false));
                }
                return;
            }
            boolean checkFailed = false;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                if (!ChainStore.checkRecord(owner, item)) {
                    checkFailed = true;
                    break;
                }
            }
            if (checkFailed) {
                if (downstream != null) {
                    downstream.callback(new JSONObject().put(ResponseKeys.status, false));
                }
                return;
            }
            DatabaseHelper dbHelper = new DatabaseHelper();
            int localCount = dbHelper.countRows(DatabaseSchema.ChainTable.tableName);
            boolean hasChange = totalCount > localCount;
            if (hasChange) {
                ChainStore.runCheck(owner, downstream);
            } else {
                if (downstream != null) {
                    downstream.callback(new JSONObject().put(ResponseKeys.status, true));
                }
            }
        } catch (JSONException e) {
            // ignore
        }
    }
}
