package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含上下限条件的JSON对象
 */
public class ZoneRangeJson extends JSONObject {
    public final ZoneSearcher owner;
    public final String lowerBound;
    public final String upperBound;

    public ZoneRangeJson(ZoneSearcher owner, String lowerBound, String upperBound) {
        this.owner = owner;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        try {
            put(QueryKeys.gte, lowerBound);
            put(QueryKeys.lte, upperBound);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
