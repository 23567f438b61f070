/*
 * Compares the server's total with the number of local model-mapping rows whose modify time
 * matches the first returned item. The outcome goes to the callback as the success flag of a new
 * JSON object.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

/** 比较服务端总数与本地匹配数，判断是否需要更新. */
public class ChangeCheckCallback implements cynoria_callback {
    public final ModelMappingDao dao;
    public final cynoria_callback callback;

    public ChangeCheckCallback(ModelMappingDao dao, cynoria_callback callback) {
        this.dao = dao;
        this.callback = callback;
    }

    @Override
    public void callback(Object value) {
        JSONObject result = new JSONObject();
        try {
            int total;
            boolean isNull;
            JSONObject json = new JSONObject(value.toString());
            int localCount = 0;
            // A missing total leaves both counts at zero, which reports no change.
            if (json.isNull(ParamKeys.TOTAL)) {
                total = 0;
            } else {
                total = json.getInt(ParamKeys.TOTAL);
                // Data is inspected only when total is positive; a zero or negative total treats
                // it as absent.
                if (total > 0) {
                    isNull = json.isNull(ParamKeys.DATA);
                } else {
                    isNull = true;
                }
                if (!isNull) {
                    if (json.getJSONArray(ParamKeys.DATA).length() > 0) {
                        JSONObject first = json.getJSONArray(ParamKeys.DATA).getJSONObject(0);
                        if (!first.isNull(JsonKeys.modifyTime)) {
                            localCount = new DatabaseHelper().countMatching(DatabaseSchema.WbsModelMappingTable.tableName, first.getString(JsonKeys.modifyTime));
                        }
                    }
                } else {
                    localCount = 0;
                }
            }
            int i = total;
            // Changed only when the counts differ and the server has data. Total 40 with 35 local
            // matches gives true, 40 with 40 gives false, and 0 gives false.
            boolean changed = i != localCount && i > 0;
            result.put(ParamKeys.SUCCESS, changed);
        } catch (JSONException e) {
        }
        // If parsing fails the callback still runs, receiving an object without the success key.
        if (this.callback != null) {
            this.callback.callback(result);
        }
    }
}
