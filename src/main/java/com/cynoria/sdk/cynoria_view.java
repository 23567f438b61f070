/*
 * Android FrameLayout that hosts the map. The constructor adds a MapContainerView that fills the
 * whole layout and creates the engine modules as public fields. The other methods are thin
 * pass-throughs, each to a new MapViewApi per call, that either hand results to a callback or
 * return a JSONObject directly. This class keeps no map state of its own.
 */
package com.cynoria.sdk;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cynoria.sdk.engine.mudules.acquisition.cynoria_acquisition;
import com.cynoria.sdk.engine.mudules.fly.cynoria_fly;
import com.cynoria.sdk.engine.mudules.gis.cynoria_gis;
import com.cynoria.sdk.engine.mudules.layer.cynoria_layer;
import com.cynoria.sdk.engine.mudules.marker.cynoria_marker;
import com.cynoria.sdk.engine.mudules.measure.cynoria_measure;
import com.cynoria.sdk.engine.mudules.route.cynoria_route;
import com.cynoria.sdk.engine.mudules.screen.cynoria_screen;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MapViewApi;
import unnamed.MapContainerView;

public class cynoria_view extends FrameLayout {

    public cynoria_acquisition Acquisition = null;
    public cynoria_fly Fly = null;
    public cynoria_gis Gis = null;
    public cynoria_layer Layer = null;
    public cynoria_marker Marker = null;
    public cynoria_measure Measure = null;
    public cynoria_route Route = null;
    public cynoria_screen Screen = null;

    /**
     * mapType goes only to MapContainerView; the modules are created after the container has been
     * added.
     */
    public cynoria_view(Context context, int mapType) {

        super(context);
        MapContainerView mapContainerView = new MapContainerView(context, mapType);
        // MATCH_PARENT in both directions makes the map fill this layout at whatever size the
        // layout gets.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        this.addView(mapContainerView, flp);

        Acquisition = new cynoria_acquisition();
        Fly = new cynoria_fly();
        Gis = new cynoria_gis();
        Layer = new cynoria_layer();
        Marker = new cynoria_marker();
        Measure = new cynoria_measure();
        Route = new cynoria_route();
        Screen = new cynoria_screen();

    }

    /**
     * All six arguments go to openMap unchanged, and the outcome arrives through callback.
     */
    public void open(JSONObject baseMapOptions, double minZoom, boolean isOpenBim, String baseMapId, JSONArray links, cynoria_callback callback) {
        new MapViewApi().openMap(baseMapOptions, minZoom, isOpenBim, baseMapId, links, callback);
    }

    public void setBaseMap(String baseMapId, cynoria_callback callback) {
        new MapViewApi().setBaseMap(baseMapId, callback);
    }

    /**
     * Takes two lists, layer ids to show and layer ids to hide, sent in one setLayers call.
     */
    public void setVisibleOfBaseMap(JSONArray visibleLayerIds, JSONArray unvisibleLayerIds, cynoria_callback callback) {
        new MapViewApi().setLayers(visibleLayerIds, unvisibleLayerIds, callback);
    }

    /**
     * Forwards the colour settings to setConfig, with no callback and no return value.
     */
    public void setBimStateColor(JSONObject layerColors) {
        new MapViewApi().setConfig(layerColors);
    }

    public void getBaseMapList(cynoria_callback callback) {
        new MapViewApi().getBaseMapList(callback);
    }

    public void setEnableClick(boolean isEnable) {
        new MapViewApi().setEnableClick(isEnable);
    }

    public JSONObject setBimMode(String mode, JSONObject option) {
        return new MapViewApi().setMode(mode, option);
    }

    public void setMapScene(String scode, cynoria_callback callback) {
        new MapViewApi().setScene(scode, callback);
    }

    /**
     * These getters read options or the current state synchronously from a fresh MapViewApi, so
     * that state is held behind the API rather than in this view.
     */
    public JSONObject getBimModeOptions() {
        return new MapViewApi().getModes();
    }

    public JSONObject getBimMode() {
        return new MapViewApi().getMode();
    }

    public JSONObject getMapSceneOptions() {
        return new MapViewApi().getScenes();
    }

    public JSONObject getMapScene() {
        return new MapViewApi().getScene();
    }


}
