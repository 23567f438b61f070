package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区间查询条件数组：分别给出下界字段和上界字段的 range 条件。
 */
public class ParamJsonArray extends JSONArray {
    public final Object owner;
    public final String nameKey, nameValue, dataKey, dataValue;

    public ParamJsonArray(Object owner, String nameKey, String nameValue, String dataKey, String dataValue) {
        this.owner = owner;
        this.nameKey = nameKey;
        this.nameValue = nameValue;
        this.dataKey = dataKey;
        this.dataValue = dataValue;
        try {
            this.put(new JSONObject().put(QueryKeys.range, new JSONObject().put(nameKey, new JSONObject().put(QueryKeys.gte, nameValue))));
            this.put(new JSONObject().put(QueryKeys.range, new JSONObject().put(dataKey, new JSONObject().put(QueryKeys.lte, dataValue))));
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    // 不包装地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
