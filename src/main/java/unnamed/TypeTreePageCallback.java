package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步检查回调：逐条写入返回数据，本地条数少于总数时继续同步。
 */
public class TypeTreePageCallback implements cynoria_callback {
    public final LocalDataStore owner;
    public final cynoria_callback delegate;

    public TypeTreePageCallback(LocalDataStore owner, cynoria_callback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void callback(Object data) {
        try {
            boolean status;
            JSONObject res = new JSONObject();
            JSONObject js = new JSONObject(data.toString());
            status = js.getBoolean(ResponseKeys.status);
            if (!status) {
                if (delegate != null) {
                    res.put(ResponseKeys.status, false);
                    delegate.callback(res);
                }
                return;
            }

            JSONArray ja = new JSONArray(js.getString(ResponseKeys.data));
            int total = js.getInt(ResponseKeys.total);
            if (ja.length() == 0) {
                if (delegate != null) {
                    delegate.callback(new JSONObject().put(ResponseKeys.status, false));
                }
                return;
            }

            boolean insertFailed = false;
            for (int i = 0; i < ja.length(); ++i) {
                JSONObject obj = ja.getJSONObject(i);
                if (!LocalDataStore.insertFromJson(owner, obj)) {
                    insertFailed = true;
                    break;
                }
            }

            if (insertFailed) {
                if (delegate != null) {
                    delegate.callback(new JSONObject().put(ResponseKeys.status, false));
                }
                return;
            }

            DatabaseHelper helper = new DatabaseHelper();
            String table = DatabaseSchema.TypeStructureTreeTable.tableName;
            int count = helper.countRows(table);
            if (total > count) {
                LocalDataStore.syncAllStatic(owner, delegate);
                return;
            }

            if (delegate != null) {
                delegate.callback(new JSONObject().put(ResponseKeys.status, true));
            }
        } catch (JSONException ignored) {
        }
    }
}
