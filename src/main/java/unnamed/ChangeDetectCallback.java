package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 变更检测回调：比较返回的记录数和本地记录数，判断是否需要刷新本地缓存。
 */
public class ChangeDetectCallback implements cynoria_callback {
    public final LocalDataStore owner;
    public final cynoria_callback delegate;

    public ChangeDetectCallback(LocalDataStore owner, cynoria_callback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void callback(Object data) {
        JSONObject result = new JSONObject();
        int total = 0;
        int count = 0;
        try {
            JSONObject js = new JSONObject(data.toString());
            if (!js.isNull(ResponseKeys.total)) {
                total = js.getInt(ResponseKeys.total);
                if (total > 0 && !js.isNull(ResponseKeys.data)) {
                    JSONArray ja = js.getJSONArray(ResponseKeys.data);
                    if (ja.length() > 0) {
                        JSONObject obj = ja.getJSONObject(0);
                        if (!obj.isNull(QueryKeys.modifyTime)) {
                            String modifyTime = obj.getString(QueryKeys.modifyTime);
                            String table = DatabaseSchema.TypeStructureTreeTable.tableName;
                            DatabaseHelper helper = new DatabaseHelper();
                            count = helper.countMatching(table, modifyTime);
                        }
                    }
                }
            }
            boolean status = total != count && total > 0;
            result.put(ResponseKeys.status, status);
        } catch (JSONException ignored) {
        }
        if (delegate != null) {
            delegate.callback(result);
        }


    }
}
