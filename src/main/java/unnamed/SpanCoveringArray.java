/*
 * Fills itself at construction with two range conditions. The first requires startKey to be at
 * most lowerBound; the second requires endKey to be at least upperBound.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/** 由两个字段条件组成的条件数组. */
public class SpanCoveringArray extends JSONArray {
    public final Object owner;
    public final String startKey;
    public final String lowerBound;
    public final String endKey;
    public final String upperBound;

    public SpanCoveringArray(Object search, String startKey, String lowerBound, String endKey, String upperBound) {
        this.owner = search;
        this.startKey = startKey;
        this.lowerBound = lowerBound;
        this.endKey = endKey;
        this.upperBound = upperBound;
        try {
            // Each element is shaped as range, then the field key, then lte or gte, then the bound
            // value.
            put(new JSONObject().put(JsonKeys.range, new JSONObject().put(this.startKey, new JSONObject().put(JsonKeys.lte, this.lowerBound))));
            put(new JSONObject().put(JsonKeys.range, new JSONObject().put(this.endKey, new JSONObject().put(JsonKeys.gte, this.upperBound))));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常地原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
