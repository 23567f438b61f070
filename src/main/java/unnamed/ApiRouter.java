package unnamed;

import com.cynoria.sdk.cynoria_callback;

// Routes API calls to WebViewApi, some only when logged in
public class ApiRouter {

    public void loadOverview(cynoria_callback callback) {
        WebViewApi.getInstance().compass(callback);
    }

    public void loadCurrent(cynoria_callback callback) {
        if(!new PermissionChecker().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().camera(callback);
    }

    public void loadForecast(cynoria_callback callback) {
        if(!new PermissionChecker().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().center(callback);
    }

    public void loadAlerts(cynoria_callback callback) {
        if(!new PermissionChecker().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().screenDiagonalPoint(callback);
    }

    public void loadIndex(cynoria_callback callback) {
        WebViewApi.getInstance().zoomIn(callback);
    }

    public void loadHistory(cynoria_callback callback) {
        WebViewApi.getInstance().zoomOut(callback);
    }
}
