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
        webView.callHandler(WebGlApi.JsActions.addAcquisitionLand, new Object[]{sceneUrl, header, payload, payloadTag, payloadHeader, chcName}, new AddAcquisitionLandCallback(this));
    }

    public void applyOptions(JSONObject options, JSONArray items) {
        webView.callHandler(WebGlApi.JsActions.applyOptions, new Object[]{options, items}, new ApplyOptionsCallback(this));
    }

    public void invokeFiveValues(double v1, double v2, double v3, double v4, double v5, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.flyToBounds, new Object[]{v1, v2, v3, v4, v5}, new FlyToBoundsCallback(this, payload));
    }

    public void invokeString(String language, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.changeLanguage, new Object[]{language}, new ChangeLanguageCallback(this, payload));
    }

    public void openScene(JSONArray sceneId, JSONObject sceneOptions, JSONObject param, double progress, boolean top, String arrLayer, JSONArray layerIds, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.openScene, new Object[]{sceneId, sceneOptions, param, progress, top, arrLayer, layerIds}, new OpenSceneCallback(this, payload));
    }

    public void flyToScale(double v1, double v2, double v3, double v4, double v5, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.flyToScale, new Object[]{v1, v2, v3, v4, v5}, new FlyToScaleCallback(this, payload));
    }

    public void getSceneExtent(final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.getSceneExtent, new Object[]{}, new GetSceneExtentCallback(this, payload));
    }

    public void flyToModel(double v1, double v2, double v3, double v4, double v5, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.flyToModel, new Object[]{v1, v2, v3, v4, v5}, new FlyToModelCallback(this, payload));
    }

    public void setMapSceneType(JSONObject options, String type, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.setMapSceneType, new Object[]{options, type}, new SetMapSceneTypeCallback(this, payload));
    }

    public void getBaseMapList(final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.getBaseMapList, new Object[]{}, new GetBaseMapListCallback(this, payload));
    }

    public void setVisibleOfBaseMap(JSONArray visibleIds, JSONArray hiddenIds, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.setVisibleOfBaseMap, new Object[]{visibleIds, hiddenIds}, new SetVisibleOfBaseMapCallback(this, payload));
    }

    public void getLayerList(final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.getLayerList, new Object[]{}, new ResultForwarder2(this, payload));
    }

    public void setVisibilityOfLayer(String layerId, boolean visible, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.setVisibilityOfLayer, new Object[]{layerId, visible}, new SetVisibilityOfLayerCallback(this, payload));
    }

    public void setVisibilityOfLayers(JSONObject options, JSONArray layerIds, boolean visible, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.setVisibilityOfLayers, new Object[]{options, layerIds, visible}, new SetVisibilityOfLayersCallback(this, payload));
    }

    public void setFilterOfLayer(JSONObject options, String layerId, JSONArray fields, JSONArray values, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.setFilterOfLayer, new Object[]{options, layerId, fields, values}, new SetFilterOfLayerCallback(this, payload));
    }

    public void setFilterFieldOfLayer(JSONObject options, String layerId, JSONArray fields, JSONArray values, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.setFilterFieldOfLayer, new Object[]{options, layerId, fields, values}, new SetFilterFieldOfLayerCallback(this, payload));
    }

    public void setVisibleOfTerrains(boolean visible, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.setVisibleOfTerrains, new Object[]{visible}, new SetVisibleOfTerrainsCallback(this, payload));
    }

    public void setOpacity(double opacity, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.setOpacity, new Object[]{opacity}, new SetOpacityCallback(this, payload));
    }

    public void resetLayers(JSONObject options, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.resetLayers, new Object[]{options}, new ResetLayersCallback(this, payload));
    }

    public void removeLayers(JSONArray layerIds, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.removeLayers, new Object[]{layerIds}, new RemoveLayersCallback(this, payload));
    }

    public void addGpsMarker(double longitude, double latitude, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.addGpsMarker, new Object[]{longitude, latitude}, new AddGpsMarkerCallback(this, payload));
    }

    public void addRoute(String routeId, String name, boolean flag, JSONArray points, JSONObject options, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.addRoute, new Object[]{routeId, name, flag, points, options}, new AddRouteCallback(this, payload));
    }

    public void clearRoute(final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.clearRoute, new Object[]{}, new ClearRouteCallback(this, payload));
    }

    public void addMarker(double longitude, double latitude, String name, JSONObject options) {
        webView.callHandler(WebGlApi.JsActions.addMarker, new Object[]{longitude, latitude, name, options}, new AddMarkerCallback(this));
    }

    public void multiAddMarker(JSONArray markers) {
        webView.callHandler(WebGlApi.JsActions.multiAddMarker, new Object[]{markers}, new MultiAddMarkerCallback(this));
    }

    public void updateMarker(String code, String name, String iconId, JSONObject otherIconProp, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.updateMarker, new Object[]{code, name, iconId, otherIconProp}, new UpdateMarkerCallback(this, payload));
    }

    public void deleteMarker(String layerName, String gid, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.deleteMarker, new Object[]{layerName, gid}, new DeleteMarkerCallback(this, payload));
    }

    public void clearMarker(final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.clearMarker, new Object[]{}, new ClearMarkerCallback(this, payload));
    }

    public void setFilterFieldOfGraphicLayer(String layerName, JSONArray fields, JSONArray values, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.setFilterFieldOfGraphicLayer, new Object[]{layerName, fields, values}, new SetFilterFieldOfGraphicLayerCallback(this, payload));
    }

    public void setMarkerHighLight(String iconId, String id, boolean bool, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.setMarkerHighLight, new Object[]{iconId, id, bool}, new SetMarkerHighLightCallback(this, payload));
    }

    public void clearAcquisitionLand(final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.clearAcquisitionLand, new Object[]{}, new ClearAcquisitionLandCallback(this, payload));
    }

    public void compass(final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.compass, new Object[]{}, new CompassCallback(this, payload));
    }

    public void updateAcquisitionLand(String acquisitionOption, JSONObject header, String option, String objId, JSONObject objProp, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.updateAcquisitionLand, new Object[]{acquisitionOption, header, option, objId, objProp}, new UpdateAcquisitionLandCallback(this, payload));
    }

    public void updateAcquisitionLandConfig(JSONArray config, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.updateAcquisitionLandConfig, new Object[]{config}, new UpdateAcquisitionLandConfigCallback(this, payload));
    }

    public void deleteAcquisitionLand(String objId, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.deleteAcquisitionLand, new Object[]{objId}, new DeleteAcquisitionLandCallback(this, payload));
    }

    public void closeMeasure(final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.closeMeasure, new Object[]{}, new CloseMeasureCallback(this, payload));
    }

    public void setAcquisitionLandHighLight(String objId, boolean highLight, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.setAcquisitionLandHighLight, new Object[]{objId, highLight}, new SetAcquisitionLandHighLightCallback(this, payload));
    }

    public void screenDiagonalPoint(final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.screenDiagonalPoint, new Object[]{}, new ScreenDiagonalPointCallback(this, payload));
    }

    public void setModelColor(JSONObject option, JSONObject colorOption, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.setModelColor, new Object[]{option, colorOption}, new SetModelColorCallback(this, payload));
    }

    public void setHighLightOptions(JSONArray layerOpts, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.setHighLightOptions, new Object[]{layerOpts, 1.0, 0.2}, new SetHighLightOptionsCallback(this, payload));
    }

    public void setHighLightCenter(String nameToKeys, JSONArray idArr, boolean longDicunit, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.setHighLightCenter, new Object[]{nameToKeys, idArr, longDicunit}, new SetHighLightCenterCallback(this, payload));
    }

    public void clearHighLight(final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.clearHighLight, new Object[]{}, new ClearHighLightCallback(this, payload));
    }

    public void center(final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.center, new Object[]{}, new CenterCallback(this, payload));
    }

    public void zoomIn(final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.zoomIn, new Object[]{}, new ZoomInCallback(this, payload));
    }

    public void zoomOut(final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.zoomOut, new Object[]{}, new ZoomOutCallback(this, payload));
    }

    public void enableClick(boolean attribute, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.enableClick, new Object[]{attribute}, new EnableClickCallback(this, payload));
    }

    public void getMeasureTypeOptions(final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.getMeasureTypeOptions, new Object[]{}, new GetMeasureTypeOptionsCallback(this, payload));
    }

    public void startMeasure(String measureType, String unit, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.startMeasure, new Object[]{measureType, unit}, new StartMeasureCallback(this, payload));
    }

    public void getMeasureUnitOptions(String measureType, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.getMeasureUnitOptions, new Object[]{measureType}, new GetMeasureUnitOptionsCallback(this, payload));
    }

    public void updateMeasureUnit(String unit, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.updateMeasureUnit, new Object[]{unit}, new UpdateMeasureUnitCallback(this, payload));
    }

    public void camera(final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.camera, new Object[]{}, new CameraCallback(this, payload));
    }

    public void flyToCamera(double v1, double v2, double v3, double v4, double v5, final cynoria_callback payload) {
        webView.callHandler(WebGlApi.JsActions.flyToCamera, new Object[]{v1, v2, v3, v4, v5}, new FlyToCameraCallback(this, payload));
    }


}
