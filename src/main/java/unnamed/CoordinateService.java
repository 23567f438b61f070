/*
 * Turns camera-flight requests into calls on the WebViewApi singleton. A target can be given as a
 * point, a bounding box, a camera pose, station values along an alignment, or an ebsId looked up
 * in local data. Most entry points ask LoginGuard first and stop when it rejects. flyToModel has
 * no such check, and flyToSection reaches it only through flyToStations. Station requests are
 * first resolved to coordinates by the SDK's Transform.getCoordsByStation. The flight then
 * continues in the callback object handed to it, and JSON errors end a call silently without
 * answering the callback.
 */
package unnamed;

import com.cynoria.sdk.core.modules.application.cynoria_application;
import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoordinateService {

    // 单点位置
    public void flyToGPS(double longitude, double latitude, cynoria_callback callback) {
        LoginGuard guard = new LoginGuard();
        // A false result ends the call here, and this method itself makes no callback.
        if (!guard.rejectIfNotLoggedIn(callback))
            return;
        WebViewApi api = WebViewApi.getInstance();
        api.flyToGPS(longitude, latitude, 0, 0, 19, callback);
    }

    public void flyToGPS(double longitude, double latitude,
            double altitude, double heading, double pitch, cynoria_callback callback) {
        LoginGuard guard = new LoginGuard();
        if (!guard.rejectIfNotLoggedIn(callback))
            return;
        WebViewApi api = WebViewApi.getInstance();
        api.flyToGPS(longitude, latitude, altitude, heading, pitch, callback);
    }

    /**
     * Unlike its neighbours, this runs with no login check.
     */
    public void flyToModel(double longitude, double latitude,
            double curvature, double radius1, double radius2, cynoria_callback callback) {
        WebViewApi api = WebViewApi.getInstance();
        api.flyToModel(longitude, latitude, curvature, radius1, radius2, callback);
    }

    public void flyToScale(double northEastLng, double northEastLat, double southWestLng,
            double southWestLat, double scaleFactor, cynoria_callback callback) {
        LoginGuard guard = new LoginGuard();
        if (!guard.rejectIfNotLoggedIn(callback))
            return;
        WebViewApi api = WebViewApi.getInstance();
        api.flyToScale(northEastLng, northEastLat, southWestLng, southWestLat, scaleFactor, callback);
    }

    public void flyToCamera(double longitude, double latitude,
                            double altitude, double heading, double pitch, cynoria_callback callback) {
        LoginGuard guard = new LoginGuard();
        if (!guard.rejectIfNotLoggedIn(callback)) return;
        WebViewApi api = WebViewApi.getInstance();
        api.flyToCamera(longitude, latitude, altitude, heading, pitch, callback);
    }

    // 高程：(经度、纬度、高程)
    public void flyToCamera(double longitude, double latitude,
            double elevation, cynoria_callback callback) {
        LoginGuard guard = new LoginGuard();
        if (!guard.rejectIfNotLoggedIn(callback)) return;
        WebViewApi api = WebViewApi.getInstance();
        api.flyToCamera(longitude, latitude, elevation, 0 , 20, callback);
    }

    // 里程点
    public void flyToStations(JSONArray stations,
            String alignmentId, cynoria_callback callback) {
        try {
            LoginGuard guard = new LoginGuard();
            if (!guard.rejectIfNotLoggedIn(callback)) return;
            if (stations == null || stations.length() == 0
                    || StringUtils.isNullOrEmpty(alignmentId)) {
                if (callback != null) {
                    callback.callback(new EmptyParamJson(this));
                }
                return;
            }
            cynoria_application cynoria_application = new cynoria_application();
            if (stations.length() == 1) {
                // A non-numeric entry makes getDouble throw. The empty catch swallows that, so the
                // callback is never called.
                double station = stations.getDouble(0);
                cynoria_application.Transform
                        .getCoordsByStation(alignmentId, station, new StationFlyCallback(this, callback));

            } else if (stations.length() >= 2) {
                double startStation = stations.getDouble(0);
                double endStation = stations.getDouble(1);
                cynoria_application.Transform
                        .getCoordsByStation(alignmentId, startStation, endStation, new StationSpanFlyCallback(this, callback));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Uses the same one-or-two dispatch as above, but StationViewFlyCallback carries the altitude,
     * heading and pitch into both the point case and the span case. An empty input answers with
     * EmptyParamResult.
     */
    public void flyToStations(JSONArray stations, String alignmentId,
            double altitude, double heading, double pitch, cynoria_callback callback) {
        try {
            LoginGuard guard = new LoginGuard();
            if (!guard.rejectIfNotLoggedIn(callback)) return;
            if (stations == null || stations.length() == 0 || alignmentId.isEmpty()) {
                if (callback != null) {
                    callback.callback(new EmptyParamResult(this));
                }
                return;
            }
            cynoria_application cynoriaApplication = new cynoria_application();
            if (stations.length() == 1) {
                double station = stations.getDouble(0);
                cynoriaApplication.Transform.getCoordsByStation(alignmentId, station, new StationViewFlyCallback(this, callback, altitude, heading, pitch));
            } else if (stations.length() >= 2) {
                double startStation = stations.getDouble(0);
                double endStation = stations.getDouble(1);
                cynoriaApplication.Transform.getCoordsByStation(alignmentId, startStation, endStation, new StationViewFlyCallback(this, callback, altitude, heading, pitch));
            }
        } catch (JSONException e) {
        }
    }

    // 按 ebsId 查询
    public void flyToSection(String ebsId, cynoria_callback callback) {
        try {
            LocalDataRepository sd = new LocalDataRepository();
            JSONObject section = sd.queryChildRecord(ebsId);
            if (section == null) {
                HttpHelper.reportError("没有匹配到数据！", callback);
                return;
            }
            double startStation = section.getDouble(QueryKeys.START_STATION);
            double endStation = section.getDouble(QueryKeys.END_STATION);
            String alignmentId = section.getString(QueryKeys.ALIGNMENT_ID);
            JSONArray stations = new JSONArray();
            stations.put(startStation);
            stations.put(endStation);
            flyToStations(stations, alignmentId, 0,
                    0, 13, callback);
        } catch (JSONException e) {
        }
    }

}
