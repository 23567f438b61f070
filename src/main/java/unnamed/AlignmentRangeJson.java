package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区间查询参数：包含 gte 与 lte 两个边界。
 */
public class AlignmentRangeJson extends JSONObject {
    public final AlignmentSearch owner;
    public final String lowerBound;
    public final String upperBound;

    public AlignmentRangeJson(AlignmentSearch owner, String lowerBound, String upperBound) {
        this.owner = owner;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        try {
            this.put(QueryKeys.gte, lowerBound);
            this.put(QueryKeys.lte, upperBound);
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
