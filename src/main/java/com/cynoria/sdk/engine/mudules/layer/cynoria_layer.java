/*
 * Layer controls that each create a new MapApi and forward their arguments and callback, holding
 * no state here. Two methods map to differently named MapApi calls: getLayers asks for the layer
 * tree, and setVisibilityOfLayer calls toggleLayer with the requested visibility.
 */
package com.cynoria.sdk.engine.mudules.layer;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;

import unnamed.MapApi;

public class cynoria_layer {

    public void clearHighLight(cynoria_callback callback) {
        new MapApi().clearHighLight(callback);
    }

    public void getLayerList(cynoria_callback callback) {
        new MapApi().getLayerList(callback);
    }

    public void getLayers(cynoria_callback callback) {
        new MapApi().getLayerTree(callback);
    }

    public void removeLayers(JSONArray layers, cynoria_callback callback) {
        new MapApi().removeLayers(layers, callback);
    }

    public void resetLayers(cynoria_callback callback) {
        new MapApi().resetLayers(callback);
    }

    /**
     * setFilterFieldOfLayer pairs fields with filterField, while setFilterOfLayer pairs filter
     * with filterValue; both target one layer by layerId.
     */
    public void setFilterFieldOfLayer(String layerId, JSONArray fields, JSONArray filterField, cynoria_callback callback) {
        new MapApi().setFilterFieldOfLayer(layerId, fields, filterField, callback);
    }

    public void setFilterOfLayer(String layerId, JSONArray filter, JSONArray filterValue, cynoria_callback callback) {
        new MapApi().setFilterOfLayer(layerId, filter, filterValue, callback);
    }

    public void setHighLightOptions(JSONArray layers, cynoria_callback callback) {
        new MapApi().setHighLightOptions(layers, callback);
    }

    /**
     * The opacity value is passed through without any range check in this class.
     */
    public void setOpacity(double opacity, cynoria_callback callback) {
        new MapApi().setOpacity(opacity, callback);
    }

    public void setVisibilityOfLayer(String layerId, boolean visibility, cynoria_callback callback) {
        new MapApi().toggleLayer(layerId, visibility, callback);
    }

    /**
     * Sends one visibility flag together with the whole layers array in a single call, in contrast
     * to the per-layer method above.
     */
    public void setVisibilityOfLayers(JSONArray layers, boolean visibility, cynoria_callback callback) {
        new MapApi().setVisibilityOfLayers(layers, visibility, callback);
    }

    public void setVisibleOfTerrains(boolean visibility, cynoria_callback callback) {
        new MapApi().setVisibleOfTerrains(visibility, callback);
    }
}
