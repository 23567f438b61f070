package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含上下限条件的JSON对象
 */
public class ZoneRangeJson extends JSONObject {
    public final ZoneSearcher owner;
    public final String itemKey;
    public final String itemValue;

    public ZoneRangeJson(ZoneSearcher owner, String itemKey, String itemValue) {
        this.owner = owner;
        this.itemKey = itemKey;
        this.itemValue = itemValue;
        try {
            put(QueryKeys.gte, itemKey);
            put(QueryKeys.lte, itemValue);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
