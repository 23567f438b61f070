package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/** 由两个字段条件组成的条件数组. */
public class SpanCoveringArray extends JSONArray {
    public final Object owner;
    public final String key1;
    public final String value1;
    public final String key2;
    public final String value2;

    public SpanCoveringArray(Object search, String key1, String value1, String key2, String value2) {
        this.owner = search;
        this.key1 = key1;
        this.value1 = value1;
        this.key2 = key2;
        this.value2 = value2;
        try {
            put(new JSONObject().put(JsonKeys.CONDITION, new JSONObject().put(this.key1, new JSONObject().put(JsonKeys.PRIMARY_OPERATOR, this.value1))));
            put(new JSONObject().put(JsonKeys.CONDITION, new JSONObject().put(this.key2, new JSONObject().put(JsonKeys.SECONDARY_OPERATOR, this.value2))));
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
