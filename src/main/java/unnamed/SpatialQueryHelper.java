/*
 * Runs synchronous nearby-station lookups, either around a coordinate or around a stake on an
 * alignment, and wraps the results as {status:true, data}. When the login guard rejects the call,
 * both methods return the guard's login status object instead.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpatialQueryHelper {

    public JSONObject searchByPoint(String type, double longitude, double latitude, String alignmentId, int limit, int maxDistance) {
        JSONObject result = new JSONObject();
        try {
            if (!new LoginGuard().rejectIfNotLoggedIn(null)) {
                return new LoginGuard().loginStatus();
            }
            JSONArray nearby = new StationRepository().queryNearby(type, longitude, latitude, alignmentId, limit, maxDistance);
            result.put(ResponseKeys.status, true);
            result.put(ResponseKeys.data, nearby);
        } catch (JSONException ignored) {
        }
        return result;
    }

    public JSONObject searchByStake(String type, double stake, String alignmentId, int limit, int maxDistance) {
        JSONObject result = new JSONObject();
        try {
            if (!new LoginGuard().rejectIfNotLoggedIn(null)) {
                return new LoginGuard().loginStatus();
            }
            JSONObject stakePosition = new RoadAlignmentLocator().getStakePosition(alignmentId, stake);
            // A missing status counts as success, and only an explicit false returns status false
            // with no data. A JSON error anywhere returns the result as built so far, which may be
            // an empty object.
            if (stakePosition.isNull(ResponseKeys.status) || stakePosition.getBoolean(ResponseKeys.status)) {
                JSONObject position = stakePosition.getJSONObject(ResponseKeys.data);
                JSONArray nearby = new StationRepository().queryNearby(type, position.getDouble(ResponseKeys.longitude), position.getDouble(ResponseKeys.latitude), alignmentId, limit, maxDistance);
                result.put(ResponseKeys.status, true);
                result.put(ResponseKeys.data, nearby);
            } else {
                result.put(ResponseKeys.status, false);
            }
        } catch (JSONException ignored) {
        }
        return result;
    }
}
