package com.cynoria.sdk.core.modules.application.near;

import org.json.JSONObject;

import unnamed.SpatialQueryHelper;

public class cynoria_near {

    public JSONObject nearByEbs(String alignmentId, double startStationNumber, double endStationNumber, String type, int page, int size) {

        SpatialQueryHelper helper = new SpatialQueryHelper();
        return helper.searchByStake(alignmentId, startStationNumber, endStationNumber, type, page, size);
    }

    public JSONObject nearByEbs(String alignmentId, double stationNumber, String type, int page, int size) {

        SpatialQueryHelper helper = new SpatialQueryHelper();
        return helper.searchByPoint(alignmentId, stationNumber, type, page, size);
    }

}
