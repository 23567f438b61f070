package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过登录检查后，转交 WebViewApi 执行
 */
public class ApiFacade {

    public void queryItems(String options, String geometry, boolean filter, JSONArray extra, JSONObject isAsOverlay, final cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        WebViewApi.getInstance().addRoute(options, geometry, filter, extra, isAsOverlay, callback);
    }

    public void getSettings(final cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        WebViewApi.getInstance().clearRoute(callback);
    }
}
