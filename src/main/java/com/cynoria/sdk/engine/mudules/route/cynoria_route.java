/*
 * Adds or clears routes by handing the arguments and callback to a new RouteApi each time, with
 * the points array and style object forwarded unchanged.
 */
package com.cynoria.sdk.engine.mudules.route;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.RouteApi;

public class cynoria_route {

    public void addRoute(String id, String name, boolean visible, JSONArray points, JSONObject style, cynoria_callback callback) {
        new RouteApi().addRoute(id, name, visible, points, style, callback);
    }

    public void clearRoute(cynoria_callback callback) {
        new RouteApi().clearRoute(callback);
    }
}
