/*
 * Moves the camera through two helpers: coordinate, scale, section and station targets go to
 * CoordinateService, while EBS, WBS and home-region targets go to FlyNavigator. Each call creates
 * a fresh helper, passes the arguments through unchanged and relies on the callback for the
 * outcome, with no login check or stored state.
 */
package com.cynoria.sdk.engine.mudules.fly;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CoordinateService;
import unnamed.FlyNavigator;

public class cynoria_fly {

    public void flyToCamera(double x, double y, double z, cynoria_callback callback) {
        new CoordinateService().flyToCamera(x, y, z, callback);
    }

    /**
     * Overload that also passes heading and pitch; the shorter form leaves those to
     * CoordinateService.
     */
    public void flyToCamera(double x, double y, double z, double heading, double pitch, cynoria_callback callback) {
        new CoordinateService().flyToCamera(x, y, z, heading, pitch, callback);
    }

    public void flyToEbs(String data, JSONArray ebsSource, cynoria_callback callback) {
        new FlyNavigator().flyToEbs(data, ebsSource, callback);
    }

    public void flyToGPS(double longitude, double latitude, cynoria_callback callback) {
        new CoordinateService().flyToGPS(longitude, latitude, callback);
    }

    /**
     * Adds height, heading and pitch to the GPS target; the two-argument form supplies only
     * longitude and latitude.
     */
    public void flyToGPS(double longitude, double latitude, double height, double heading, double pitch, cynoria_callback callback) {
        new CoordinateService().flyToGPS(longitude, latitude, height, heading, pitch, callback);
    }

    public void flyToHome(JSONObject region, cynoria_callback callback) {
        new FlyNavigator().flyToHome(region, callback);
    }

    /**
     * Corners come as the north-east pair, then the south-west pair, each with longitude before
     * latitude, followed by scaleFactor.
     */
    public void flyToScale(double northEastLng, double northEastLat, double southWestLng, double southWestLat, double scaleFactor, cynoria_callback callback) {
        new CoordinateService().flyToScale(northEastLng, northEastLat, southWestLng, southWestLat, scaleFactor, callback);
    }

    public void flyToSection(String sectionName, cynoria_callback callback) {
        new CoordinateService().flyToSection(sectionName, callback);
    }

    public void flyToStations(JSONArray stations, String coordType, cynoria_callback callback) {
        new CoordinateService().flyToStations(stations, coordType, callback);
    }

    /**
     * Besides stations and coordType, this form also forwards magnitude, width and height to the
     * service.
     */
    public void flyToStations(JSONArray stations, String coordType, double magnitude, double width, double height, cynoria_callback callback) {
        new CoordinateService().flyToStations(stations, coordType, magnitude, width, height, callback);
    }

    public void flyToWbs(String data, JSONArray wbsCode, cynoria_callback callback) {
        new FlyNavigator().flyToWbs(data, wbsCode, callback);
    }
}
