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

    public void addAcquisitionLand(String id, JSONObject data, String text, String type, JSONObject options, JSONArray items) {
        webView.callHandler(WebConstants.JsActions.addAcquisitionLand, new Object[]{id, data, text, type, options, items}, new EmptyResultListener(this));
    }

    public void multiAddAcquisitionLand(JSONObject options, JSONArray items) {
        webView.callHandler(WebConstants.JsActions.multiAddAcquisitionLand, new Object[]{options, items}, new IgnoringResultListener(this));
    }

    public void flyToGPS(double longitude, double latitude, double height, double heading, double pitch, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.flyToGPS, new Object[]{longitude, latitude, height, heading, pitch}, new CallbackForwarder(this, callback));
    }

    public void setBaseMap(String baseMapId, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.setBaseMap, new Object[]{baseMapId}, new CallbackWrapper(this, callback));
    }

    public void openScene(JSONArray layers, JSONObject camera, JSONObject config, double scale, boolean isOpenBim, String baseMapId, JSONArray links, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.openScene, new Object[]{layers, camera, config, scale, isOpenBim, baseMapId, links}, new StatusResultForwarder(this, callback));
    }

    public void flyToScale(double northEastLng, double northEastLat, double southWestLng, double southWestLat, double scaleFactor, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.flyToScale, new Object[]{northEastLng, northEastLat, southWestLng, southWestLat, scaleFactor}, new ForwardingCallback(this, callback));
    }

    public void clearModelColor(final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.clearModelColor, new Object[]{}, new ForwardingResultListener(this, callback));
    }

    public void flyToModel(double v1, double v2, double v3, double v4, double v5, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.flyToModel, new Object[]{v1, v2, v3, v4, v5}, new ObjectCallback(this, callback));
    }

    public void setMapSceneType(JSONObject options, String type, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.setMapSceneType, new Object[]{options, type}, new SceneResultAdapter(this, callback));
    }

    public void getBaseMapList(final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.getBaseMapList, new Object[]{}, new ResultForwarder(this, callback));
    }

    public void setVisibleOfBaseMap(JSONArray visibleIds, JSONArray hiddenIds, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.setVisibleOfBaseMap, new Object[]{visibleIds, hiddenIds}, new BaseMapVisibilityCallback(this, callback));
    }

    public void getLayerList(final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.getLayerList, new Object[]{}, new JsResultForwarder(this, callback));
    }

    public void setVisibilityOfLayer(String layerId, boolean visible, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.setVisibilityOfLayer, new Object[]{layerId, visible}, new LayerVisibilityCallback(this, callback));
    }

    public void setVisibilityOfLayers(JSONObject options, JSONArray layerIds, boolean visible, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.setVisibilityOfLayers, new Object[]{options, layerIds, visible}, new LayersVisibilityCallback(this, callback));
    }

    public void setFilterOfLayer(JSONObject options, String layerId, JSONArray fields, JSONArray values, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.setFilterOfLayer, new Object[]{options, layerId, fields, values}, new ResultRelay(this, callback));
    }

    public void setFilterFieldOfLayer(JSONObject options, String layerId, JSONArray fields, JSONArray values, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.setFilterFieldOfLayer, new Object[]{options, layerId, fields, values}, new LayerFilterFieldCallback(this, callback));
    }

    public void setVisibleOfTerrains(boolean visible, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.setVisibleOfTerrains, new Object[]{visible}, new ServiceCallbackAdapter(this, callback));
    }

    public void setOpacity(double opacity, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.setOpacity, new Object[]{opacity}, new OpacityCallback(this, callback));
    }

    public void resetLayers(JSONObject options, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.resetLayers, new Object[]{options}, new ResetLayersCallback(this, callback));
    }

    public void removeLayers(JSONArray layerIds, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.removeLayers, new Object[]{layerIds}, new ValueCallbackAdapter(this, callback));
    }

    public void addGpsMarker(double longitude, double latitude, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.addGpsMarker, new Object[]{longitude, latitude}, new GpsMarkerCallback(this, callback));
    }

    public void addRoute(String routeId, String name, boolean visible, JSONArray points, JSONObject options, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.addRoute, new Object[]{routeId, name, visible, points, options}, new AddRouteCallback(this, callback));
    }

    public void clearRoute(final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.clearRoute, new Object[]{}, new ClearRouteCallback(this, callback));
    }

    public void addMarker(double longitude, double latitude, String name, JSONObject options) {
        webView.callHandler(WebConstants.JsActions.addMarker, new Object[]{longitude, latitude, name, options}, new NoopValueCallback(this));
    }

    public void multiAddMarker(JSONArray markers) {
        webView.callHandler(WebConstants.JsActions.multiAddMarker, new Object[]{markers}, new NoOpValueListener(this));
    }

    public void updateMarker(String code, String name, String iconId, JSONObject otherIconProp, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.updateMarker, new Object[]{code, name, iconId, otherIconProp}, new CallbackResultForwarder(this, callback));
    }

    public void deleteMarker(String layerName, String gid, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.deleteMarker, new Object[]{layerName, gid}, new ForwardValueCallback(this, callback));
    }

    public void clearMarker(final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.clearMarker, new Object[]{}, new ClearMarkerCallback(this, callback));
    }

    public void setFilterFieldOfGraphicLayer(String layerName, JSONArray fields, JSONArray values, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.setFilterFieldOfGraphicLayer, new Object[]{layerName, fields, values}, new GraphicLayerFilterCallback(this, callback));
    }

    public void setMarkerHighLight(String iconId, String id, boolean highLight, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.setMarkerHighLight, new Object[]{iconId, id, highLight}, new MarkerHighLightCallback(this, callback));
    }

    public void clearAcquisitionLand(final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.clearAcquisitionLand, new Object[]{}, new ClearAcquisitionLandCallback(this, callback));
    }

    public void compass(final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.compass, new Object[]{}, new CallbackAdapter(this, callback));
    }

    public void updateAcquisitionLand(String id, JSONObject data, String text, String type, JSONObject options, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.updateAcquisitionLand, new Object[]{id, data, text, type, options}, new UpdateAcquisitionLandCallback(this, callback));
    }

    public void updateAcquisitionLandConfig(JSONArray config, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.updateAcquisitionLandConfig, new Object[]{config}, new ForwardingResultCallback(this, callback));
    }

    public void deleteAcquisitionLand(String objId, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.deleteAcquisitionLand, new Object[]{objId}, new DeleteAcquisitionLandCallback(this, callback));
    }

    public void closeMeasure(final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.closeMeasure, new Object[]{}, new ResultAdapter(this, callback));
    }

    public void setAcquisitionLandHighLight(String objId, boolean highLight, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.setAcquisitionLandHighLight, new Object[]{objId, highLight}, new AcquisitionLandHighLightCallback(this, callback));
    }

    public void screenDiagonalPoint(final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.screenDiagonalPoint, new Object[]{}, new ScreenDiagonalPointCallback(this, callback));
    }

    public void setModelColor(JSONObject option, JSONObject colorOption, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.setModelColor, new Object[]{option, colorOption}, new ModelColorCallback(this, callback));
    }

    public void setHighLightOptions(JSONArray layerOpts, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.setHighLightOptions, new Object[]{layerOpts, 1.0, 0.2}, new ResultPassThrough(this, callback));
    }

    public void setHighLightCenter(String nameToKeys, JSONArray idArr, boolean longDicunit, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.setHighLightCenter, new Object[]{nameToKeys, idArr, longDicunit}, new SdkResponseBridge(this, callback));
    }

    public void clearHighLight(final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.clearHighLight, new Object[]{}, new ResultHandOff(this, callback));
    }

    public void center(final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.center, new Object[]{}, new SdkResponseForwarder(this, callback));
    }

    public void zoomIn(final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.zoomIn, new Object[]{}, new SdkResponseAdapter(this, callback));
    }

    public void zoomOut(final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.zoomOut, new Object[]{}, new SdkResponseRelay(this, callback));
    }

    public void enableClick(boolean attribute, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.enableClick, new Object[]{attribute}, new JsResultForwarder(this, callback));
    }

    public void getMeasureTypeOptions(final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.getMeasureTypeOptions, new Object[]{}, new JsResultForwarder(this, callback));
    }

    public void startMeasure(String measureType, String unit, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.startMeasure, new Object[]{measureType, unit}, new JsResultForwarder(this, callback));
    }

    public void getMeasureUnitOptions(String measureType, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.getMeasureUnitOptions, new Object[]{measureType}, new JsResultForwarder(this, callback));
    }

    public void updateMeasureUnit(String unit, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.updateMeasureUnit, new Object[]{unit}, new JsResultForwarder(this, callback));
    }

    public void camera(final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.camera, new Object[]{}, new JsResultForwarder(this, callback));
    }

    public void flyToCamera(double x, double y, double z, double heading, double pitch, final cynoria_callback callback) {
        webView.callHandler(WebConstants.JsActions.flyToCamera, new Object[]{x, y, z, heading, pitch}, new JsResultForwarder(this, callback));
    }


}
