/*
 * A JSONArray filled at construction with two range clauses. The first requires startKey to be at
 * least startValue, using QueryKeys.gte. The second requires endKey to be at most endValue, using
 * QueryKeys.lte. For startValue 100 and endValue 250 it holds [{range:{startKey:{gte:100}}},
 * {range:{endKey:{lte:250}}}], written under the QueryKeys names. The clauses are built once,
 * inside the constructor.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntersectionSpanInsideArray extends JSONArray {
    public final IntersectionSearchRequest source;
    public final String firstKey;
    public final int firstValue;
    public final String secondKey;
    public final int secondValue;

    public IntersectionSpanInsideArray(IntersectionSearchRequest source, String startKey, int startValue, String endKey, int endValue) {
        super();
        this.source = source;
        this.firstKey = startKey;
        this.firstValue = startValue;
        this.secondKey = endKey;
        this.secondValue = endValue;
        try {
            JSONObject startRange = new JSONObject()
                    .put(QueryKeys.range, new JSONObject()
                            .put(this.firstKey, new JSONObject()
                                    .put(QueryKeys.gte, this.firstValue)));
            put(startRange);
            JSONObject endRange = new JSONObject()
                    .put(QueryKeys.range, new JSONObject()
                            .put(this.secondKey, new JSONObject()
                                    .put(QueryKeys.lte, this.secondValue)));
            put(endRange);
        } catch (JSONException ex) {
            // A JSONException from building the clauses leaves the constructor unchecked.
            throw rethrow(ex);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
