/*
 * Marker operations that each build a new MapCallsFacade and forward their arguments unchanged.
 * Delete and update address a marker by layerId plus markerId, but highlighting uses id plus
 * title.
 */
package com.cynoria.sdk.engine.mudules.marker;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MapCallsFacade;

public class cynoria_marker {

    /**
     * Takes longitude and latitude, unlike addMarker, which takes x and y plus a description and
     * an anchor object.
     */
    public void addGpsMarker(double longitude, double latitude, cynoria_callback callback) {
        new MapCallsFacade().addGpsMarker(longitude, latitude, callback);
    }

    /**
     * addMarker and multiAddMarker take no callback, so nothing reports back to their caller.
     */
    public void addMarker(double x, double y, String desc, JSONObject anchor) {
        new MapCallsFacade().addMarker(x, y, desc, anchor);
    }

    public void clearMarker(cynoria_callback callback) {
        new MapCallsFacade().clearMarker(callback);
    }

    public void deleteMarker(String layerId, String markerId, cynoria_callback callback) {
        new MapCallsFacade().deleteMarker(layerId, markerId, callback);
    }

    public void multiAddMarker(JSONArray markers) {
        new MapCallsFacade().multiAddMarker(markers);
    }

    /**
     * Filters a graphic layer by id, forwarding the fields and values arrays as given.
     */
    public void setFilterFieldOfGraphicLayer(String id, JSONArray fields, JSONArray values, cynoria_callback callback) {
        new MapCallsFacade().setFilterFieldOfGraphicLayer(id, fields, values, callback);
    }

    public void setMarkerHighLight(String id, String title, boolean highlight, cynoria_callback callback) {
        new MapCallsFacade().setMarkerHighLight(id, title, highlight, callback);
    }

    public void updateMarker(String layerId, String markerId, String style, JSONObject options, cynoria_callback callback) {
        new MapCallsFacade().updateMarker(layerId, markerId, style, options, callback);
    }
}
