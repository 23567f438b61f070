package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区间查询条件数组：分别给出下界字段和上界字段的 range 条件。
 */
public class SpanInsideArray extends JSONArray {
    public final Object owner;
    public final String startKey, lowerBound, endKey, upperBound;

    public SpanInsideArray(Object owner, String startKey, String lowerBound, String endKey, String upperBound) {
        this.owner = owner;
        this.startKey = startKey;
        this.lowerBound = lowerBound;
        this.endKey = endKey;
        this.upperBound = upperBound;
        try {
            this.put(new JSONObject().put(QueryKeys.range, new JSONObject().put(startKey, new JSONObject().put(QueryKeys.gte, lowerBound))));
            this.put(new JSONObject().put(QueryKeys.range, new JSONObject().put(endKey, new JSONObject().put(QueryKeys.lte, upperBound))));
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
