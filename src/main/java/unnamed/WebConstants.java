/*
 * Holds string constants for the embedded web map: the page to load, the names of the actions that
 * can be called on it, and the field keys read from its payloads.
 */
package unnamed;

public class WebConstants {
    public static String indexPage = "file:///android_asset/dist/index.html";

    /**
     * Every action string here equals its field name exactly, so a value can be found by searching
     * for the identifier.
     */
    public static class JsActions {

        /**
         * Actions for drawing and clearing a route.
         */
        public static String addRoute = "addRoute";

        public static String clearRoute = "clearRoute";

        /**
         * Marker actions: add one or many, update, delete, clear, filter and highlight.
         */
        public static String addMarker = "addMarker";

        public static String multiAddMarker = "multiAddMarker";

        public static String updateMarker = "updateMarker";

        public static String deleteMarker = "deleteMarker";

        public static String clearMarker = "clearMarker";

        public static String setFilterFieldOfGraphicLayer = "setFilterFieldOfGraphicLayer";

        public static String setMarkerHighLight = "setMarkerHighLight";

        /**
         * Acquisition-land actions, covering single and bulk adds, edits, config and highlight.
         */
        public static String addAcquisitionLand = "addAcquisitionLand";

        public static String multiAddAcquisitionLand = "multiAddAcquisitionLand";

        public static String deleteAcquisitionLand = "deleteAcquisitionLand";

        public static String clearAcquisitionLand = "clearAcquisitionLand";

        public static String updateAcquisitionLand = "updateAcquisitionLand";

        public static String updateAcquisitionLandConfig = "updateAcquisitionLandConfig";

        public static String setAcquisitionLandHighLight = "setAcquisitionLandHighLight";

        /**
         * Model colouring and highlight actions.
         */
        public static String setModelColor = "setModelColor";
        public static String clearModelColor = "clearModelColor";
        public static String setHighLightCenter = "setHighLightCenter";

        public static String clearHighLight = "clearHighLight";

        public static String setHighLightOptions = "setHighLightOptions";
        /**
         * Measuring tool actions and the option lists it can report.
         */
        public static String startMeasure = "startMeasure";

        public static String closeMeasure = "closeMeasure";

        public static String updateMeasureUnit = "updateMeasureUnit";

        public static String getMeasureUnitOptions = "getMeasureUnitOptions";

        public static String getMeasureTypeOptions = "getMeasureTypeOptions";

        /**
         * Scene and base-map actions, including visibility of the base map.
         */
        public static String openScene = "openScene";

        public static String setMapSceneType = "setMapSceneType";

        public static String getBaseMapList = "getBaseMapList";

        public static String setBaseMap = "setBaseMap";

        public static String setVisibleOfBaseMap = "setVisibleOfBaseMap";

        /**
         * Camera movement and view controls such as zoom, compass and the screen corner points.
         */
        public static String flyToCamera = "flyToCamera";

        public static String flyToGPS = "flyToGPS";

        public static String flyToModel = "flyToModel";

        public static String flyToScale = "flyToScale";

        public static String zoomIn = "zoomIn";

        public static String zoomOut = "zoomOut";

        public static String compass = "compass";

        public static String center = "center";

        public static String camera = "camera";

        public static String enableClick = "enableClick";

        public static String screenDiagonalPoint = "screenDiagonalPoint";



        /**
         * Layer and terrain actions: list, visibility, filters, opacity, reset and removal.
         */
        public static String getLayerList = "getLayerList";

        public static String setVisibilityOfLayer = "setVisibilityOfLayer";

        public static String setVisibilityOfLayers = "setVisibilityOfLayers";

        public static String setFilterOfLayer = "setFilterOfLayer";

        public static String setFilterFieldOfLayer = "setFilterFieldOfLayer";

        public static String setOpacity = "setOpacity";

        public static String setVisibleOfTerrains = "setVisibleOfTerrains";

        public static String resetLayers = "resetLayers";

        public static String removeLayers = "removeLayers";

        public static String addGpsMarker = "addGpsMarker";
    }

    /**
     * Keys used to read touch payloads and feature records; unlike the actions, several values
     * differ from their field names in case.
     */
    public static class FieldNames {
        public static String state = "state";

        public static String mapPoint = "mapPoint";

        public static String contentType = "contentType";

        public static String screenPoint = "screenPoint";


        public static String relation = "relation";

        public static String wbs = "wbs";

        public static String ebs = "ebs";

        public static String feature = "feature";

        public static String attributes = "attributes";

        public static String geometry = "geometry";


        public static String startstation = "startstation";

        public static String endstation = "endstation";

        /**
         * These values begin with capital letters, so comparisons against them must match that
         * case.
         */
        public static String qiao = "Qiao";

        public static String suiDao = "SuiDao";

        public static String handong = "HanDong";

        public static String tianQiao = "TianQiao";

        public static String luJi = "LuJi";

        public static String luMian = "LuMian";

        /**
         * Keys of a geometry's extent box; RouteQueryCallback uses these corners to find the start
         * and end stations.
         */
        public static String extent = "extent";
        public static String xMin = "xmin";
        public static String yMin = "ymin";
        public static String xMax = "xmax";
        public static String yMax = "ymax";

        /**
         * Lower-case attribute keys; siteId is the key RouteQueryCallback reads from the touched
         * feature's attributes.
         */
        public static String idx = "idx";
        public static String sectionUuid = "sectionuuid";
        public static String siteId = "siteid";
        public static String typeId = "typeid";
        public static String alignmentId = "alignmentid";
    }

}
