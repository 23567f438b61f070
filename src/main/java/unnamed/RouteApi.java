/*
 * Each method returns at once when LoginGuard reports false; otherwise it passes its arguments and
 * callback to the WebViewApi singleton.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过登录检查后，转交 WebViewApi 执行
 */
public class RouteApi {

    public void addRoute(String id, String name, boolean visible, JSONArray points, JSONObject style, final cynoria_callback callback) {
        // A false result from the guard ends the call before any route work starts.
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        WebViewApi.getInstance().addRoute(id, name, visible, points, style, callback);
    }

    public void clearRoute(final cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        WebViewApi.getInstance().clearRoute(callback);
    }
}
