package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 区间查询参数：包含 gte 与 lte 两个边界。
 */
public class AlignmentRangeJson extends JSONObject {
    public final AlignmentSearch owner;
    public final String nameValue;
    public final String dataValue;

    public AlignmentRangeJson(AlignmentSearch owner, String nameValue, String dataValue) {
        this.owner = owner;
        this.nameValue = nameValue;
        this.dataValue = dataValue;
        try {
            this.put(QueryKeys.gte, nameValue);
            this.put(QueryKeys.lte, dataValue);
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
