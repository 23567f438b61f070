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
        WebViewApi.getInstance().addMarker(x, y, text, offset);
    }

    public void multiAddMarker(JSONArray jsonArray)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(null)) {
            return;
        }
        WebViewApi.getInstance().multiAddMarker(jsonArray);
    }

    public void updateMarker(String str1, String transitionName, String str3, JSONObject view, cynoria_callback callback)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().updateMarker(str1, transitionName, str3, view, callback);
    }

    public void deleteMarker(String offset, String message, cynoria_callback callback)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().deleteMarker(offset, message, callback);
    }

    public void clearMarker(cynoria_callback callback)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().clearMarker(callback);
    }

    public void setFilterFieldOfGraphicLayer(String str1, JSONArray jsonArray, JSONArray array2, cynoria_callback cb)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(cb)) {
            return;
        }
        WebViewApi.getInstance().setFilterFieldOfGraphicLayer(str1, jsonArray, array2, cb);
    }

    public void setMarkerHighLight(String str, String str1, boolean flag, cynoria_callback callback)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().setMarkerHighLight(str, str1, flag, callback);
    }
}
