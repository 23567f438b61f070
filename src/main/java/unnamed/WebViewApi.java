package unnamed;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew;
import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewApi {

    public cynoria_webwiew webView;
    public static volatile WebViewApi instance;

    public WebViewApi(cynoria_webwiew wv) {
        webView = wv;
        instance = this;
    }

    public static WebViewApi getInstance() {
        return instance;
    }

    public void addAcquisitionLand(String sceneUrl, JSONObject header, String payload, String payloadTag, JSONObject payloadHeader, JSONArray chcName) {
        webView.callHandler(WebConstants.JsActions.addAcquisitionLand, new Object[]{sceneUrl, header, payload, payloadTag, payloadHeader, chcName}, new EmptyResultListener(this));
    }

    public void multiAddAcquisitionLand(JSONObject options, JSONArray items) {
        webView.callHandler(WebConstants.JsActions.multiAddAcquisitionLand, new Object[]{options, items}, new IgnoringResultListener(this));
    }

    public void flyToGPS(double v1, double v2, double v3, double v4, double v5, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.flyToGPS, new Object[]{v1, v2, v3, v4, v5}, new CallbackForwarder(this, payload));
    }

    public void setBaseMap(String baseMapId, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.setBaseMap, new Object[]{baseMapId}, new CallbackWrapper(this, payload));
    }

    public void openScene(JSONArray sceneId, JSONObject sceneOptions, JSONObject param, double progress, boolean top, String arrLayer, JSONArray layerIds, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.openScene, new Object[]{sceneId, sceneOptions, param, progress, top, arrLayer, layerIds}, new StatusResultForwarder(this, payload));
    }

    public void flyToScale(double v1, double v2, double v3, double v4, double v5, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.flyToScale, new Object[]{v1, v2, v3, v4, v5}, new ForwardingCallback(this, payload));
    }

    public void clearModelColor(final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.clearModelColor, new Object[]{}, new ForwardingResultListener(this, payload));
    }

    public void flyToModel(double v1, double v2, double v3, double v4, double v5, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.flyToModel, new Object[]{v1, v2, v3, v4, v5}, new ObjectCallback(this, payload));
    }

    public void setMapSceneType(JSONObject options, String type, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.setMapSceneType, new Object[]{options, type}, new SceneResultAdapter(this, payload));
    }

    public void getBaseMapList(final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.getBaseMapList, new Object[]{}, new ResultForwarder(this, payload));
    }

    public void setVisibleOfBaseMap(JSONArray visibleIds, JSONArray hiddenIds, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.setVisibleOfBaseMap, new Object[]{visibleIds, hiddenIds}, new BaseMapVisibilityCallback(this, payload));
    }

    public void getLayerList(final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.getLayerList, new Object[]{}, new JsResultForwarder(this, payload));
    }

    public void setVisibilityOfLayer(String layerId, boolean visible, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.setVisibilityOfLayer, new Object[]{layerId, visible}, new LayerVisibilityCallback(this, payload));
    }

    public void setVisibilityOfLayers(JSONObject options, JSONArray layerIds, boolean visible, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.setVisibilityOfLayers, new Object[]{options, layerIds, visible}, new LayersVisibilityCallback(this, payload));
    }

    public void setFilterOfLayer(JSONObject options, String layerId, JSONArray fields, JSONArray values, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.setFilterOfLayer, new Object[]{options, layerId, fields, values}, new ResultRelay(this, payload));
    }

    public void setFilterFieldOfLayer(JSONObject options, String layerId, JSONArray fields, JSONArray values, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.setFilterFieldOfLayer, new Object[]{options, layerId, fields, values}, new LayerFilterFieldCallback(this, payload));
    }

    public void setVisibleOfTerrains(boolean visible, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.setVisibleOfTerrains, new Object[]{visible}, new ServiceCallbackAdapter(this, payload));
    }

    public void setOpacity(double opacity, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.setOpacity, new Object[]{opacity}, new OpacityCallback(this, payload));
    }

    public void resetLayers(JSONObject options, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.resetLayers, new Object[]{options}, new ValueCallback(this, payload));
    }

    public void removeLayers(JSONArray layerIds, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.removeLayers, new Object[]{layerIds}, new ValueCallbackAdapter(this, payload));
    }

    public void addGpsMarker(double longitude, double latitude, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.addGpsMarker, new Object[]{longitude, latitude}, new GpsMarkerCallback(this, payload));
    }

    public void addRoute(String routeId, String name, boolean flag, JSONArray points, JSONObject options, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.addRoute, new Object[]{routeId, name, flag, points, options}, new AddRouteCallback(this, payload));
    }

    public void clearRoute(final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.clearRoute, new Object[]{}, new ClearRouteCallback(this, payload));
    }

    public void addMarker(double longitude, double latitude, String name, JSONObject options) {
        webView.callHandler(WebConstants.JsActions.addMarker, new Object[]{longitude, latitude, name, options}, new NoopValueCallback(this));
    }

    public void multiAddMarker(JSONArray markers) {
        webView.callHandler(WebConstants.JsActions.multiAddMarker, new Object[]{markers}, new NoOpValueListener(this));
    }

    public void updateMarker(String code, String name, String iconId, JSONObject otherIconProp, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.updateMarker, new Object[]{code, name, iconId, otherIconProp}, new CallbackResultForwarder(this, payload));
    }

    public void deleteMarker(String layerName, String gid, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.deleteMarker, new Object[]{layerName, gid}, new ForwardValueCallback(this, payload));
    }

    public void clearMarker(final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.clearMarker, new Object[]{}, new ForwardVoidCallback(this, payload));
    }

    public void setFilterFieldOfGraphicLayer(String layerName, JSONArray fields, JSONArray values, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.setFilterFieldOfGraphicLayer, new Object[]{layerName, fields, values}, new GraphicLayerFilterCallback(this, payload));
    }

    public void setMarkerHighLight(String iconId, String id, boolean bool, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.setMarkerHighLight, new Object[]{iconId, id, bool}, new MarkerHighLightCallback(this, payload));
    }

    public void clearAcquisitionLand(final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.clearAcquisitionLand, new Object[]{}, new ClearAcquisitionLandCallback(this, payload));
    }

    public void compass(final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.compass, new Object[]{}, new CallbackAdapter(this, payload));
    }

    public void updateAcquisitionLand(String acquisitionOption, JSONObject header, String option, String objId, JSONObject objProp, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.updateAcquisitionLand, new Object[]{acquisitionOption, header, option, objId, objProp}, new CallbackAdapter2(this, payload));
    }

    public void updateAcquisitionLandConfig(JSONArray config, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.updateAcquisitionLandConfig, new Object[]{config}, new ForwardingResultCallback(this, payload));
    }

    public void deleteAcquisitionLand(String objId, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.deleteAcquisitionLand, new Object[]{objId}, new DeleteAcquisitionLandCallback(this, payload));
    }

    public void closeMeasure(final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.closeMeasure, new Object[]{}, new ResultAdapter(this, payload));
    }

    public void setAcquisitionLandHighLight(String objId, boolean highLight, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.setAcquisitionLandHighLight, new Object[]{objId, highLight}, new AcquisitionLandHighLightCallback(this, payload));
    }

    public void screenDiagonalPoint(final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.screenDiagonalPoint, new Object[]{}, new ScreenDiagonalPointCallback(this, payload));
    }

    public void setModelColor(JSONObject option, JSONObject colorOption, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.setModelColor, new Object[]{option, colorOption}, new ModelColorCallback(this, payload));
    }

    public void setHighLightOptions(JSONArray layerOpts, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.setHighLightOptions, new Object[]{layerOpts, 1.0, 0.2}, new ResultPassThrough(this, payload));
    }

    public void setHighLightCenter(String nameToKeys, JSONArray idArr, boolean longDicunit, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.setHighLightCenter, new Object[]{nameToKeys, idArr, longDicunit}, new SdkResponseBridge(this, payload));
    }

    public void clearHighLight(final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.clearHighLight, new Object[]{}, new ResultHandOff(this, payload));
    }

    public void center(final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.center, new Object[]{}, new SdkResponseForwarder(this, payload));
    }

    public void zoomIn(final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.zoomIn, new Object[]{}, new SdkResponseAdapter(this, payload));
    }

    public void zoomOut(final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.zoomOut, new Object[]{}, new SdkResponseRelay(this, payload));
    }

    public void enableClick(boolean attribute, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.enableClick, new Object[]{attribute}, new JsResultForwarder(this, payload));
    }

    public void getMeasureTypeOptions(final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.getMeasureTypeOptions, new Object[]{}, new JsResultForwarder(this, payload));
    }

    public void startMeasure(String measureType, String unit, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.startMeasure, new Object[]{measureType, unit}, new JsResultForwarder(this, payload));
    }

    public void getMeasureUnitOptions(String measureType, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.getMeasureUnitOptions, new Object[]{measureType}, new JsResultForwarder(this, payload));
    }

    public void updateMeasureUnit(String unit, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.updateMeasureUnit, new Object[]{unit}, new JsResultForwarder(this, payload));
    }

    public void camera(final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.camera, new Object[]{}, new JsResultForwarder(this, payload));
    }

    public void flyToCamera(double v1, double v2, double v3, double v4, double v5, final cynoria_callback payload) {
        webView.callHandler(WebConstants.JsActions.flyToCamera, new Object[]{v1, v2, v3, v4, v5}, new JsResultForwarder(this, payload));
    }


}
