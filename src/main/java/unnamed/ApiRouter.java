package unnamed;

import com.cynoria.sdk.cynoria_callback;

// Routes API calls to WebViewApi, some only when logged in
public class ApiRouter {

    public void loadOverview(cynoria_callback callback) {
        WebViewApi.getInstance().fetchOverview(callback);
    }

    public void loadCurrent(cynoria_callback callback) {
        if(!new PermissionChecker().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().fetchCurrent(callback);
    }

    public void loadForecast(cynoria_callback callback) {
        if(!new PermissionChecker().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().fetchForecast(callback);
    }

    public void loadAlerts(cynoria_callback callback) {
        if(!new PermissionChecker().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().fetchAlerts(callback);
    }

    public void loadIndex(cynoria_callback callback) {
        WebViewApi.getInstance().fetchIndex(callback);
    }

    public void loadHistory(cynoria_callback callback) {
        WebViewApi.getInstance().fetchHistory(callback);
    }
}
