package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCallback implements cynoria_callback {

    public final QueryService service;
    public final String idx;
    public final double lng;
    public final double lat;
    public final JSONArray businesses;
    public final JSONObject properties;
    public final JSONObject feature;
    public final String token;
    public final String cache;
    public final JSONObject _settings;
    public final JSONObject options;

    public SearchCallback(
            QueryService service,
            String idx,
            double lng,
            double lat,
            JSONArray businesses,
            JSONObject properties,
            JSONObject feature,
            String token,
            String cache,
            JSONObject settings,
            JSONObject options) {
        this.service = service;
        this.idx = idx;
        this.lng = lng;
        this.lat = lat;
        this.businesses = businesses;
        this.properties = properties;
        this.feature = feature;
        this.token = token;
        this.cache = cache;
        this._settings = settings;
        this.options = options;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject response = new JSONObject(res.toString());
            JSONArray ebsInfos = new JSONArray();
            if (!response.isNull(ResponseKeys.data)) {
                ebsInfos = response.getJSONArray(ResponseKeys.data);
            }

            QueryService.queryPoints(
                    service,
                    idx,
                    lng,
                    lat,
                    businesses,
                    new SaveRequestCallback(this, ebsInfos));
        } catch (JSONException e) {
            QueryService.queryPoints(service, idx, lng, lat, businesses, new SaveRequestCallback(this, new JSONArray()));
        }
    }
}
