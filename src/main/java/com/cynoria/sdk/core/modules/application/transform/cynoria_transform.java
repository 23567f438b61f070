/*
 * Converts between plane coordinates and stations on road alignments through RoadAlignmentLocator.
 * Callback methods first run the LoginGuard check with the caller's callback, then pass the
 * locator's result straight into callback. getCoordsByStationSyn and numberToLetterStation skip
 * the login check and return their value directly. Overloads of getCoordsByStation and
 * getStationByCoords choose a locator method by their arguments: one station, two stations, a
 * station with an azimuth and distance, or a point limited to one alignment.
 */
package com.cynoria.sdk.core.modules.application.transform;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

import unnamed.LoginGuard;
import unnamed.RoadAlignmentLocator;

public class cynoria_transform {

    /**
     * Searches stakes near a point without naming an alignment; zoom and showValid pass through
     * unchanged.
     */
    public void getStationByCoords(double x, double y, int zoom, int showValid, cynoria_callback callback) {

        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        RoadAlignmentLocator locator = new RoadAlignmentLocator();
        // Once the guard passes, callback must not be null, since the result is delivered by
        // calling it directly.
        callback.callback(locator.findNearbyStakes(x, y, zoom, showValid));
    }

    public void getCoordsByStation(String alignmentNo, double stationNumber, cynoria_callback callback) {

        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        RoadAlignmentLocator locator = new RoadAlignmentLocator();
        callback.callback(locator.getStakePosition(alignmentNo, stationNumber));
    }

    /**
     * Same locator call as the one-station getCoordsByStation, but there is no login check and the
     * value is returned to the caller.
     */
    public JSONObject getCoordsByStationSyn(String alignmentNo, double stationNumber) {

        RoadAlignmentLocator locator = new RoadAlignmentLocator();
        return locator.getStakePosition(alignmentNo, stationNumber);
    }

    /**
     * Two stations map to getMidpointPosition.
     */
    public void getCoordsByStation(String alignmentNo, double startStationNumber, double endStationNumber, cynoria_callback callback) {

        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        RoadAlignmentLocator locator = new RoadAlignmentLocator();
        callback.callback(locator.getMidpointPosition(alignmentNo, startStationNumber, endStationNumber));
    }

    /**
     * A start station plus offsetAzimuth, given as a String, and offsetDistance map to
     * locateByDirection.
     */
    public void getCoordsByStation(String alignmentNo, double startStationNumber, String offsetAzimuth, double offsetDistance, cynoria_callback callback) {

        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        RoadAlignmentLocator locator = new RoadAlignmentLocator();
        callback.callback(locator.locateByDirection(alignmentNo, startStationNumber, offsetAzimuth, offsetDistance));
    }

    /**
     * Both stations together with the azimuth and distance map to locateBetween.
     */
    public void getCoordsByStation(String alignmentNo, double startStationNumber, double endStationNumber, String offsetAzimuth, double offsetDistance, cynoria_callback callback) {

        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        RoadAlignmentLocator locator = new RoadAlignmentLocator();
        callback.callback(locator.locateBetween(alignmentNo, startStationNumber, endStationNumber, offsetAzimuth, offsetDistance));
    }

    /**
     * Point lookup restricted to alignmentNo through locateNearby, unlike the point-only overload
     * above.
     */
    public void getStationByCoords(String alignmentNo, double x, double y, int zoom, int showValid, cynoria_callback callback) {

        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        RoadAlignmentLocator locator = new RoadAlignmentLocator();
        callback.callback(locator.locateNearby(alignmentNo, x, y, zoom, showValid));
    }

    /**
     * Returns alignment identifiers from findNearestIds rather than stake data.
     */
    public void getAlignmentByCoords(double x, double y, int zoom, int showValid, cynoria_callback callback) {

        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }


        RoadAlignmentLocator locator = new RoadAlignmentLocator();
        callback.callback(locator.findNearestIds(x, y, zoom, showValid));
    }

    public void getAlignmentByStation(double stationNumber, String alignmentNo, cynoria_callback callback) {

        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

    }

    /**
     * Formats a numeric station as text using format; no login check and no callback.
     */
    public String numberToLetterStation(double stationNumber, String format) {

        RoadAlignmentLocator locator = new RoadAlignmentLocator();
        return locator.formatStakeNumber(stationNumber, format);
    }
}
