package com.cynoria.sdk.engine.mudules.gis;

import com.cynoria.sdk.cynoria_callback;

import unnamed.ApiRouter;

public class cynoria_gis {

    public void compass() {
        new ApiRouter().loadOverview(null);
    }

    public void getCamera(cynoria_callback callback) {
        new ApiRouter().loadCurrent(callback);
    }

    public void getCenter(cynoria_callback callback) {
        new ApiRouter().loadForecast(callback);
    }

    public void getScreenDiagonalPoint(cynoria_callback callback) {
        new ApiRouter().loadAlerts(callback);
    }

    public void zoomIn() {
        new ApiRouter().loadIndex(null);
    }

    public void zoomOut() {
        new ApiRouter().loadHistory(null);
    }
}
