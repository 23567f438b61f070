package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据一致性验证回调
 */
public class ChainChangeCheckCallback implements cynoria_callback {
    public final ChainStore owner;
    public final cynoria_callback downstream;

    public ChainChangeCheckCallback(ChainStore owner, cynoria_callback downstream) {
        this.owner = owner;
        this.downstream = downstream;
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
                        DatabaseHelper dbHelper = new DatabaseHelper();
                        localCount = dbHelper.countMatching(DatabaseSchema.ChainTable.tableName, updateTime);
                    }
                }
            }
            boolean hasChange = (totalCount != localCount) && totalCount > 0;
            result.put(ResponseKeys.status, hasChange);
        } catch (JSONException ignored) {
            // ignore
        }
        if (downstream != null) {
            downstream.callback(result);
        }
    }
}
