/*
 * Forwards view queries and zoom or compass actions to a new GisApi on each call.
 */
package com.cynoria.sdk.engine.mudules.gis;

import com.cynoria.sdk.cynoria_callback;

import unnamed.GisApi;

public class cynoria_gis {

    /**
     * compass, zoomIn and zoomOut pass null as the callback, so their callers get no completion
     * signal.
     */
    public void compass() {
        new GisApi().compass(null);
    }

    public void getCamera(cynoria_callback callback) {
        new GisApi().getCamera(callback);
    }

    public void getCenter(cynoria_callback callback) {
        new GisApi().getCenter(callback);
    }

    public void getScreenDiagonalPoint(cynoria_callback callback) {
        new GisApi().getScreenDiagonalPoint(callback);
    }

    public void zoomIn() {
        new GisApi().zoomIn(null);
    }

    public void zoomOut() {
        new GisApi().zoomOut(null);
    }
}
