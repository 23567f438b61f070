/*
 * Passes every call straight to a new AcquisitionApi, forwarding the arguments unchanged, so any
 * record of added land must live behind that class. Unlike the EBS and WBS entry points, no login
 * check runs here.
 */
package com.cynoria.sdk.engine.mudules.acquisition;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AcquisitionApi;

public class cynoria_acquisition {

    /**
     * Takes no callback, so this call and multiAddAcquisitionLand report neither a result nor an
     * error back to their caller.
     */
    public void addAcquisitionLand(String id, JSONObject data, String text, String type, JSONObject options, JSONArray items) {
        new AcquisitionApi().addAcquisitionLand(id, data, text, type, options, items);
    }

    public void clearAcquisitionLand(cynoria_callback callback) {
        new AcquisitionApi().clearAcquisitionLand(callback);
    }

    public void deleteAcquisitionLand(String id, cynoria_callback callback) {
        new AcquisitionApi().deleteAcquisitionLand(id, callback);
    }

    public void multiAddAcquisitionLand(JSONObject options, JSONArray items) {
        new AcquisitionApi().multiAddAcquisitionLand(options, items);
    }

    public void setAcquisitionLandHighLight(String id, boolean highlight, cynoria_callback callback) {
        new AcquisitionApi().setAcquisitionLandHighLight(id, highlight, callback);
    }

    public void updateAcquisitionLand(String id, JSONObject data, String text, String type, JSONObject options, cynoria_callback callback) {
        new AcquisitionApi().updateAcquisitionLand(id, data, text, type, options, callback);
    }

    public void updateAcquisitionLandConfig(JSONArray data, cynoria_callback callback) {
        new AcquisitionApi().updateAcquisitionLandConfig(data, callback);
    }
}
