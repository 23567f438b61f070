/*
 * Requests a GIS token by posting the configured map service type, lowercased, to a fixed server
 * path. StoreResultForwarder handles the asynchronous reply together with the caller's callback.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class GisTokenFetcher {

    public void fetchToken(cynoria_callback callback) {
        try {
            // getMapServiceType must be non-null, since toLowerCase is called on it outside the
            // JSONException handler.
            String platform = SdkConfig.getInstance().getMapServiceType().toLowerCase();

            String url = "/ebsd-server/v1/gis/gisservice/getgistokenv2";

            JSONObject params = new JSONObject();
            params.put(QueryKeys.platform, platform);

            HttpHelper.postAsync(url, params.toString(), new StoreResultForwarder(this, callback));
        } catch (JSONException ignored) {
        }
    }
}
