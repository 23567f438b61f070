package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class CoordinateJson extends JSONObject {
    public final IntersectionSearchRequest source;
    public final int xCoord;
    public final int yCoord;

    public CoordinateJson(IntersectionSearchRequest source, int xCoord, int yCoord) {
        super();
        this.source = source;
        this.xCoord = xCoord;
        this.yCoord = yCoord;
        try {
            put(QueryKeys.gte, this.xCoord);
            put(QueryKeys.lte, this.yCoord);
        } catch (JSONException ex) {
            throw rethrow(ex);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
