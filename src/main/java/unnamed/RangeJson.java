/*
 * A JSON object holding an inclusive range, for example {gte: 0, lte: 99} for start 0 and end 99,
 * tied to the request that built it.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RangeJson extends JSONObject {
    public final IntersectionSearchRequest parent;
    public final int start;
    public final int end;

    public RangeJson(IntersectionSearchRequest parent, int start, int end) {
        this.parent = parent;
        this.start = start;
        this.end = end;
        try {
            this.put(QueryKeys.gte, start);
            this.put(QueryKeys.lte, end);
        } catch (JSONException e) {
            // Rethrows the JSON error unchecked, so the constructor needs no throws clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
