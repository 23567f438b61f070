package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcquisitionApi {

    public void addAcquisitionLand(String id, JSONObject data,
            String text, String type, JSONObject options, JSONArray items) {
        if (!new LoginGuard().rejectIfNotLoggedIn(null)) return;
        WebViewApi.getInstance().addAcquisitionLand(id, data, text, type, options, items);
    }

    public void multiAddAcquisitionLand(JSONObject options, JSONArray items) {
        if (!new LoginGuard().rejectIfNotLoggedIn(null)) return;
        WebViewApi.getInstance().multiAddAcquisitionLand(options, items);
    }

    public void deleteAcquisitionLand(String id, cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) return;
        WebViewApi.getInstance().deleteAcquisitionLand(id, callback);
    }

    public void clearAcquisitionLand(cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) return;
        WebViewApi.getInstance().clearAcquisitionLand(callback);
    }

    public void updateAcquisitionLand(String id, JSONObject data,
            String text, String type, JSONObject options, cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) return;
        WebViewApi.getInstance().updateAcquisitionLand(id, data, text, type, options, callback);
    }

    public void updateAcquisitionLandConfig(JSONArray data, cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) return;
        WebViewApi.getInstance().updateAcquisitionLandConfig(data, callback);
    }

    public void setAcquisitionLandHighLight(String id, boolean highlight, cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) return;
        WebViewApi.getInstance().setAcquisitionLandHighLight(id, highlight, callback);
    }
}
