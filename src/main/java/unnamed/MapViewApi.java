/*
 * Map-facing entry points that check login, validate arguments, update the SdkConfig singleton,
 * and hand rendering work to the WebViewApi singleton or a new SyncScheduler. Every method first
 * runs LoginGuard.rejectIfNotLoggedIn. On rejection, methods that return JSON give back the login
 * status object, and most callback methods deliver it to the callback. Results carry a status
 * flag, plus message text on validation failures and data for queries. openMap is asynchronous:
 * after its checks it stores the clamped visibility as the scale and lets OpenSceneCallback finish
 * once the camera query returns.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 地图API */
public class MapViewApi {
    /**
     * Checks run in a fixed order: login first, then open state, then camera. Each failing check
     * reports once and returns before any config is changed.
     */
    public void openMap(
            JSONObject camera,
            double visibility,
            boolean isOpenBim,
            String baseMapId,
            JSONArray links,
            cynoria_callback callback) {
        try {
            JSONObject queryObj = new JSONObject();

            LoginGuard loginGuard = new LoginGuard();
            // The guard gets no callback here, so the login status object is built and delivered
            // below instead.
            if (!loginGuard.rejectIfNotLoggedIn(null)) {
                JSONObject status = new LoginGuard().loginStatus();
                if (callback != null) {
                    callback.callback(status);
                }
                return;
            }
            SdkConfig config = SdkConfig.getInstance();
            // An open state of 1 ends the call with status false and a message, leaving camera and
            // scale untouched.
            if (config.getOpenState() == 1) {
                if (callback != null) {
                    queryObj.put(ResponseKeys.status, false);
                    queryObj.put(ResponseKeys.message, "BIM\u5730\u56fe\u5df2\u6253\u5f00\uff01");
                    callback.callback(queryObj);
                }
                return;
            }

            // 校验初始视角参数
            LayerQuery camQuery = new LayerQuery();
            // validateAndStore both checks the camera and keeps it in the query; a rejected camera
            // yields status false with a message.
            if (!camQuery.validateAndStore(camera)) {
                queryObj.put(ResponseKeys.status, false);
                queryObj.put(ResponseKeys.message, "\u521d\u59cb\u89c6\u89d2\u53c2\u6570\u9519\u8bef!");
                if (callback != null) {
                    callback.callback(queryObj);
                }
                return;
            }
            // 如果量大于1，则取1；如果小于0，则取0
            double scale = visibility;
            // Example: 1.5 is stored as 1, -0.2 as 0, and 0.4 unchanged; NaN fails both
            // comparisons and is stored as is.
            if (scale > 1) scale = 1;
            else if (scale < 0) scale = 0;
            config.setScale(scale);
            // The current camera is queried asynchronously; OpenSceneCallback receives the
            // remaining arguments and the caller's callback, so the result arrives from there.
            camQuery.queryCurrent(new OpenSceneCallback(this, isOpenBim, baseMapId, links, callback));

        } catch (JSONException e) {
        }
    }

    /** 获取地图模式 */
    public JSONObject getModes() {
        JSONObject queryObj = new JSONObject();
        try {
            LoginGuard loginGuard = new LoginGuard();
            if (!loginGuard.rejectIfNotLoggedIn(null)) {
                return new LoginGuard().loginStatus();
            }

            // The list is fixed to the two render policy names that setMode accepts.
            JSONArray modeArray = new JSONArray();
            modeArray.put(SdkConfig.RenderPolicy.Default.name());
            modeArray.put(SdkConfig.RenderPolicy.ImageProgress.name());

            queryObj.put(ResponseKeys.status, true);
            queryObj.put(ResponseKeys.data, modeArray);
        } catch (JSONException e) {
        }
        return queryObj;
    }

    /** 获取场景 */
    public JSONObject getScene() {
        JSONObject queryObj = new JSONObject();
        try {
            LoginGuard loginGuard = new LoginGuard();
            if (!loginGuard.rejectIfNotLoggedIn(null)) {
                return new LoginGuard().loginStatus();
            }
            SdkConfig config = SdkConfig.getInstance();
            // Reports the data mode held in SdkConfig, which setScene updates.
            String sceneName = config.getDataMode();

            queryObj.put(ResponseKeys.status, true);
            queryObj.put(ResponseKeys.data, sceneName);
        } catch (JSONException e) {
        }
        return queryObj;
    }

    /** 获取所有场景 */
    public JSONObject getScenes() {
        JSONObject queryObj = new JSONObject();
        try {
            LoginGuard loginGuard = new LoginGuard();
            if (!loginGuard.rejectIfNotLoggedIn(null)) {
                return new LoginGuard().loginStatus();
            }
            // These two data mode names are the only ones setScene accepts.
            JSONArray sceneArray = new JSONArray();
            sceneArray.put(SdkConfig.DataMode.Model.name());
            sceneArray.put(SdkConfig.DataMode.Acquisition.name());

            queryObj.put(ResponseKeys.status, true);
            queryObj.put(ResponseKeys.data, sceneArray);
        } catch (JSONException e) {
        }
        return queryObj;
    }

    /** 设置场景 */
    public void setScene(String sceneName, final cynoria_callback callback) {
        JSONObject queryObj = new JSONObject();
        try {
            LoginGuard loginGuard = new LoginGuard();
            if (!loginGuard.rejectIfNotLoggedIn(null)) {
                JSONObject status = new LoginGuard().loginStatus();
                if (callback != null) {
                    callback.callback(status);
                }
                return;
            }
            if (StringUtils.isNullOrEmpty(sceneName)) {
                queryObj.put(ResponseKeys.status, false);
                queryObj.put(ResponseKeys.message, "\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                if (callback != null) {
                    callback.callback(queryObj);
                }
                return;
            }
            // Only the exact, case-sensitive Model or Acquisition names pass.
            if (!sceneName.equals(SdkConfig.DataMode.Model.name())
                    && !sceneName.equals(SdkConfig.DataMode.Acquisition.name())) {
                queryObj.put(ResponseKeys.status, false);
                queryObj.put(ResponseKeys.message, "\u573a\u666f\u4e0d\u5b58\u5728\uff01");
                if (callback != null) {
                    callback.callback(queryObj);
                }
                return;
            }
            SdkConfig config = SdkConfig.getInstance();

            // The filter config sits as a JSON string under properties in the SDK options. A
            // missing key or malformed string throws before the data mode changes, and the error
            // reaches the callback through reportError.
            JSONObject modelParam = SdkConfig.getInstance().getOptions();
            JSONObject paramObj = modelParam.getJSONObject(QueryKeys.properties);
            JSONObject filterConfigObj = new JSONObject(paramObj.getString(QueryKeys.config));
            // The mode is stored in SdkConfig before the web view is switched using the parsed
            // filter config and the caller's callback.
            config.setDataMode(sceneName);

            WebViewApi scene = WebViewApi.getInstance();
            scene.setMapSceneType(filterConfigObj, sceneName, callback);
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }

    /** 设置是否可点击 */
    public void setEnableClick(boolean enable) {
        LoginGuard loginGuard = new LoginGuard();
        // With no callback, a logged-out call returns without any feedback.
        if (!loginGuard.rejectIfNotLoggedIn(null)) {
            return;
        }
        WebViewApi scene = WebViewApi.getInstance();
        scene.enableClick(enable, null);
    }

    /** 获取底图列表 */
    public void getBaseMapList(final cynoria_callback callback) {
        LoginGuard loginGuard = new LoginGuard();
        // The caller's callback is handed to the guard, and the call stops whenever the guard
        // returns false.
        if (!loginGuard.rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi scene = WebViewApi.getInstance();
        scene.getBaseMapList(callback);
    }

    /** 设置底图 */
    public void setBaseMap(String baseMapId, final cynoria_callback callback) {
        LoginGuard loginGuard = new LoginGuard();
        if (!loginGuard.rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi scene = WebViewApi.getInstance();
        scene.setBaseMap(baseMapId, callback);
    }

    /** 设置图层可见 */
    public void setLayers(JSONArray visibleLayers, JSONArray unvisibleLayers, final cynoria_callback callback) {

        LoginGuard loginGuard = new LoginGuard();
        if (!loginGuard.rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi scene = WebViewApi.getInstance();
        scene.setVisibleOfBaseMap(visibleLayers, unvisibleLayers, callback);
    }

    /** 设置渲染模式 */
    public JSONObject setMode(String mode, JSONObject options) {
        JSONObject queryObj = new JSONObject();
        try {
            LoginGuard loginGuard = new LoginGuard();
            if (!loginGuard.rejectIfNotLoggedIn(null)) {
                return new LoginGuard().loginStatus();
            }
            if (StringUtils.isNullOrEmpty(mode)) {
                queryObj.put(ResponseKeys.status, false);
                queryObj.put(ResponseKeys.message, "mode\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                return queryObj;
            }
            // Only the Default and ImageProgress policy names listed by getModes pass; anything
            // else gets status false with a message.
            if (!mode.equals(SdkConfig.RenderPolicy.Default.name())
                    && !mode.equals(SdkConfig.RenderPolicy.ImageProgress.name())) {
                queryObj.put(ResponseKeys.status, false);
                queryObj.put(ResponseKeys.message, "\u6a21\u5f0f\u4e0d\u5b58\u5728\uff01");
                return queryObj;
            }

            // 设置模式
            if (mode.equals(SdkConfig.RenderPolicy.Default.name())) {
                // Default mode stores the policy and starts a model sync on a new SyncScheduler;
                // the options argument is ignored.
                SdkConfig config = SdkConfig.getInstance();
                config.setRenderPolicy(mode);

                new SyncScheduler().runModelSync();

                queryObj.put(ResponseKeys.status, true);
            } else if (mode.equals(SdkConfig.RenderPolicy.ImageProgress.name())) {
                // ImageProgress needs a non-empty options object. It is stored as headers,
                // together with the policy, before the image-progress sync starts.
                if (options == null || options.length() == 0) {
                    queryObj.put(ResponseKeys.status, false);
                    queryObj.put(ResponseKeys.message, "\u989c\u8272\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                    return queryObj;
                }
                SdkConfig config = SdkConfig.getInstance();
                config.setHeaders(options);
                config.setRenderPolicy(mode);

                new SyncScheduler().syncImageProgressWithQuery();
                queryObj.put(ResponseKeys.status, true);
            } else {
                queryObj.put(ResponseKeys.status, false);
            }
        } catch (JSONException e) {
        }
        return queryObj;
    }

    /** 获取渲染模式 */
    public JSONObject getMode() {
        JSONObject queryObj = new JSONObject();
        try {
            LoginGuard loginGuard = new LoginGuard();
            if (!loginGuard.rejectIfNotLoggedIn(null)) {
                return new LoginGuard().loginStatus();
            }
            SdkConfig config = SdkConfig.getInstance();
            String mode = config.getRenderPolicy();
            queryObj.put(ResponseKeys.status, true);
            queryObj.put(ResponseKeys.data, mode);
        } catch (JSONException e) {
        }
        return queryObj;
    }

    /** 设置颜色 */
    public void setConfig(JSONObject options) {
        LoginGuard loginGuard = new LoginGuard();
        if (!loginGuard.rejectIfNotLoggedIn(null)) {
            return;
        }
        // A null or empty options object is ignored. Otherwise it replaces the stored headers and
        // the image-progress sync reruns; the current render policy is not checked.
        if (options != null && options.length() != 0) {
            SdkConfig config = SdkConfig.getInstance();
            config.setHeaders(options);

            new SyncScheduler().syncImageProgressWithQuery();
        }
    }
}
