package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenSceneCallback implements cynoria_callback {

    public final MapViewApi mapApi;
    public final boolean forQuery;
    public final String recent;
    public final JSONArray sectionList;
    public final cynoria_callback callback;

    public OpenSceneCallback(MapViewApi mapApi, boolean forQuery, String recent,
                         JSONArray sectionList, cynoria_callback callback) {
        this.mapApi = mapApi;
        this.forQuery = forQuery;
        this.recent = recent;
        this.sectionList = sectionList;
        this.callback = callback;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject ebsWithProps = new JSONObject(res.toString());
            JSONArray layers = SdkConfig.getInstance().getLayers();
            JSONObject props = SdkConfig.getInstance().getOptions();
            // properties.config 中保存的是 JSON 字符串
            JSONObject propValue = new JSONObject();
            if (!props.isNull(QueryKeys.properties)) {
                propValue = props.getJSONObject(QueryKeys.properties);
                propValue = new JSONObject(propValue.getString(QueryKeys.config));
            }
            double zoom = SdkConfig.getInstance().getScale();
            WebViewApi.getInstance().openScene(
                    layers,
                    ebsWithProps, propValue,
                    zoom,
                    forQuery,
                    recent,
                    sectionList,
                    callback);
        } catch (JSONException ignored) {
        }
    }
}
