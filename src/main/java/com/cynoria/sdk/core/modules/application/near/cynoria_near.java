/*
 * Runs synchronous nearby queries along an alignment through SpatialQueryHelper, returning its
 * JSONObject directly with no login check or callback.
 */
package com.cynoria.sdk.core.modules.application.near;

import org.json.JSONObject;

import unnamed.SpatialQueryHelper;

public class cynoria_near {

    /**
     * Range form: the helper takes type first and alignmentId after the two station bounds, so the
     * arguments are reordered here.
     */
    public JSONObject nearByEbs(String alignmentId, double startStationNumber, double endStationNumber, String type, int page, int size) {

        SpatialQueryHelper helper = new SpatialQueryHelper();
        return helper.searchByPoint(type, startStationNumber, endStationNumber, alignmentId, page, size);
    }

    /**
     * The single-station overload calls searchByStake with the same reordering.
     */
    public JSONObject nearByEbs(String alignmentId, double stationNumber, String type, int page, int size) {

        SpatialQueryHelper helper = new SpatialQueryHelper();
        return helper.searchByStake(type, stationNumber, alignmentId, page, size);
    }

}
