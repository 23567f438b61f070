/*
 * Uses the response as camera data and opens the scene. Layers, options and scale come from the
 * SdkConfig singleton. When the options include properties, its config string is parsed into the
 * property object passed to WebViewApi.openScene with the other fields.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenSceneCallback implements cynoria_callback {

    public final MapViewApi mapApi;
    public final boolean isOpenBim;
    public final String baseMapId;
    public final JSONArray links;
    public final cynoria_callback callback;

    public OpenSceneCallback(MapViewApi mapApi, boolean isOpenBim, String baseMapId,
                         JSONArray links, cynoria_callback callback) {
        this.mapApi = mapApi;
        this.isOpenBim = isOpenBim;
        this.baseMapId = baseMapId;
        this.links = links;
        this.callback = callback;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject camera = new JSONObject(res.toString());
            JSONArray layers = SdkConfig.getInstance().getLayers();
            JSONObject props = SdkConfig.getInstance().getOptions();
            // properties.config 中保存的是 JSON 字符串
            JSONObject propValue = new JSONObject();
            // Without properties, an empty object is passed. With properties, config must be a
            // string holding valid JSON, or a JSONException ends the call.
            if (!props.isNull(QueryKeys.properties)) {
                propValue = props.getJSONObject(QueryKeys.properties);
                propValue = new JSONObject(propValue.getString(QueryKeys.config));
            }
            double zoom = SdkConfig.getInstance().getScale();
            WebViewApi.getInstance().openScene(
                    layers,
                    camera, propValue,
                    zoom,
                    isOpenBim,
                    baseMapId,
                    links,
                    callback);
        } catch (JSONException ignored) {
        }
    }
}
