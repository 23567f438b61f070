package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

public class CynoriaSearchGuard {

    public void dispatchWithArray(String apiCode, JSONObject typeDict,
            String inParam, String urlName, JSONObject apiJson, JSONArray outQueryKeys) {
        LoginGuard guard = new LoginGuard();
        if (!guard.rejectIfNotLoggedIn((cynoria_callback) null)) return;
        WebViewApi.getInstance().addAcquisitionLand(apiCode, typeDict, inParam, urlName, apiJson, outQueryKeys);
    }

    public void dispatchJsonArray(JSONObject rawJson, JSONArray outQueryKeys) {
        LoginGuard guard = new LoginGuard();
        if (!guard.rejectIfNotLoggedIn((cynoria_callback) null)) return;
        WebViewApi.getInstance().multiAddAcquisitionLand(rawJson, outQueryKeys);
    }

    public void dispatchStringCallback(String apiCode, cynoria_callback callback) {
        LoginGuard guard = new LoginGuard();
        if (!guard.rejectIfNotLoggedIn(callback)) return;
        WebViewApi.getInstance().deleteAcquisitionLand(apiCode, callback);
    }

    public void dispatchCallback(cynoria_callback callback) {
        LoginGuard guard = new LoginGuard();
        if (!guard.rejectIfNotLoggedIn(callback)) return;
        WebViewApi.getInstance().clearAcquisitionLand(callback);
    }

    public void dispatchWithCallback(String apiCode, JSONObject typeDict,
            String inParam, String urlName, JSONObject apiJson, cynoria_callback callback) {
        LoginGuard guard = new LoginGuard();
        if (!guard.rejectIfNotLoggedIn(callback)) return;
        WebViewApi.getInstance().updateAcquisitionLand(apiCode, typeDict, inParam, urlName, apiJson, callback);
    }

    public void dispatchArrayCallback(JSONArray keys, cynoria_callback callback) {
        LoginGuard guard = new LoginGuard();
        if (!guard.rejectIfNotLoggedIn(callback)) return;
        WebViewApi.getInstance().updateAcquisitionLandConfig(keys, callback);
    }

    public void dispatchFlagged(String ruleKey, boolean ttid, cynoria_callback callback) {
        LoginGuard guard = new LoginGuard();
        if (!guard.rejectIfNotLoggedIn(callback)) return;
        WebViewApi.getInstance().setAcquisitionLandHighLight(ruleKey, ttid, callback);
    }
}
