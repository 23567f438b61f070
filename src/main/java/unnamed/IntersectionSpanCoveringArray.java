/*
 * Builds, at construction, a two-element JSON array of range clauses: the first requires field
 * name to be at most first, the second requires field name2 to be at least second. For example,
 * ("s", 10, "e", 3) gives [{range:{s:{lte:10}}}, {range:{e:{gte:3}}}], using whatever key strings
 * QueryKeys holds.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntersectionSpanCoveringArray extends JSONArray {
    public final IntersectionSearchRequest request;
    public final String firstName;
    public final int firstValue;
    public final String secondName;
    public final int secondValue;

    public IntersectionSpanCoveringArray(IntersectionSearchRequest request, String name, int first, String name2, int second) {
        this.request=request;
        this.firstName=name;
        this.firstValue=first;
        this.secondName=name2;
        this.secondValue=second;

        try {
            put(new JSONObject().put(QueryKeys.range, new JSONObject().put(name, new JSONObject().put(QueryKeys.lte, first))));
            put(new JSONObject().put(QueryKeys.range, new JSONObject().put(name2, new JSONObject().put(QueryKeys.gte, second))));
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked here and the constructor can
            // stay free of a throws clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
