/*
 * Marker and graphic-layer calls for the map. Each checks login through LoginGuard and then
 * delegates, with the same arguments, to the WebViewApi singleton. Methods that take a callback
 * hand it to the guard. addMarker and multiAddMarker take none, so they pass null and simply
 * return when the guard refuses.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapCallsFacade
{

    public void addGpsMarker(double x, double y, cynoria_callback callback)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().addGpsMarker(x, y, callback);
    }

    public void addMarker(double x, double y, String text, JSONObject offset) {
        if (!new LoginGuard().rejectIfNotLoggedIn(null)) {
            return;
        }
        // No result of adding the marker comes back to the caller.
        WebViewApi.getInstance().addMarker(x, y, text, offset);
    }

    public void multiAddMarker(JSONArray markers)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(null)) {
            return;
        }
        // The whole markers array is handed over in one call; as with addMarker, nothing is
        // reported back.
        WebViewApi.getInstance().multiAddMarker(markers);
    }

    /**
     * style and options are passed through unchanged; this method does not inspect them.
     */
    public void updateMarker(String layerId, String markerId, String style, JSONObject options, cynoria_callback callback)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().updateMarker(layerId, markerId, style, options, callback);
    }

    public void deleteMarker(String layerId, String markerId, cynoria_callback callback)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().deleteMarker(layerId, markerId, callback);
    }

    public void clearMarker(cynoria_callback callback)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().clearMarker(callback);
    }

    public void setFilterFieldOfGraphicLayer(String layerName, JSONArray fields, JSONArray values, cynoria_callback cb)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(cb)) {
            return;
        }
        WebViewApi.getInstance().setFilterFieldOfGraphicLayer(layerName, fields, values, cb);
    }

    public void setMarkerHighLight(String layer, String id, boolean highLight, cynoria_callback callback)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().setMarkerHighLight(layer, id, highLight, callback);
    }
}
