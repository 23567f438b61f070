/*
 * A JSONObject carrying two arrays. It keeps them as public fields and also as entries under the
 * ebsArray and ebsIdArray keys, which the constructor writes through init.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayerPayload extends JSONObject {
    public final SectionListCallback owner;
    public final JSONArray ebsArray;
    public final JSONArray ebsIdArray;

    public LayerPayload(SectionListCallback owner, JSONArray ebsArray, JSONArray ebsIdArray) {
        this.owner = owner;
        this.ebsArray = ebsArray;
        this.ebsIdArray = ebsIdArray;
        // init must run after the fields are assigned, because it puts those fields; a
        // JSONException from put escapes unchecked.
        init();
    }

    private void init() {
        try {
            put(ResponseKeys.ebsArray, ebsArray);
            put(ResponseKeys.ebsIdArray, ebsIdArray);
        } catch(JSONException ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
