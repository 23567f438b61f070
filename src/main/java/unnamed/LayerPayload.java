package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayerPayload extends JSONObject {
    public final SectionListCallback owner;
    public final JSONArray layers;
    public final JSONArray styles;

    public LayerPayload(SectionListCallback owner, JSONArray layers, JSONArray styles) {
        this.owner = owner;
        this.layers = layers;
        this.styles = styles;
        init();
    }

    private void init() {
        try {
            put(ResponseKeys.ebsArray, layers);
            put(ResponseKeys.ebsIdArray, styles);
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
