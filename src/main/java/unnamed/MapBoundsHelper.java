/*
 * Turns the screen's diagonal points from the GIS module into a bounding box and, when zoomed in
 * far enough, hands that box to the SyncScheduler singleton to start syncing. Both fetch methods
 * go through queryScreenDiagonal and differ only in the callback wrapped around the caller's.
 */
package unnamed;

import com.cynoria.sdk.engine.mudules.gis.cynoria_gis;
import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapBoundsHelper {

    /** Static access to {@link #computeBounds(JSONArray)}. */
    public static JSONObject boundsOf(MapBoundsHelper owner, JSONArray data) {
        return owner.computeBounds(data);
    }

    public void fetchScreenBounds(cynoria_callback outerCallback) {
        queryScreenDiagonal(new NearbyIntersectionSearchCallback(this, outerCallback));
    }

    public void queryScreenDiagonal(cynoria_callback outerCallback) {
        cynoria_gis gis = new cynoria_gis();
        gis.getScreenDiagonalPoint(new ArrangeResultCallback(this, outerCallback));
    }

    public void fetchBounds(cynoria_callback outCallback) {
        queryScreenDiagonal(new NearbySearchCallback(this, outCallback));
    }

    public void saveBounds(Object result) {
        try {
            JSONObject json = new JSONObject(result.toString());
            double zoom = json.getDouble(ParamKeys.zoom);
            // Below zoom 16 nothing is scheduled, so wide views trigger no sync; a zoom of exactly
            // 16 passes.
            if (zoom < 16) {
                return;
            } else {
                JSONArray data = json.getJSONArray(ParamKeys.data);
                JSONObject bounds = computeBounds(data);
                SyncScheduler scheduler = SyncScheduler.getInstance();
                // The box is mapped with an empty first argument before the scheduler's tasks are
                // scheduled and its image and model progress synced.
                scheduler.mapModelEntries("", bounds);
                scheduler.scheduleTasks();
                scheduler.syncImageProgressWithQuery();
                scheduler.syncModelProgress();
            }
        } catch (JSONException ignored) {
        }
    }

    public final JSONObject computeBounds(JSONArray data) {
        try {
            JSONObject bounds = new JSONObject();
            // Fewer than two points yields an empty object with no min or max keys.
            if (data.length() < 2) return bounds;

            double minX = 0, maxX = 0, minY = 0, maxY = 0;
            for (int i = 0; i < data.length(); i++) {
                JSONObject point = data.getJSONObject(i);
                double x = point.getDouble(ParamKeys.xKey);
                double y = point.getDouble(ParamKeys.yKey);
                // The first point seeds all four extremes so the zero start values never reach the
                // box; points (1,5) and (3,2) give minX 1, maxX 3, minY 2, maxY 5.
                if (i == 0) {
                    minX = x; maxX = x; minY = y; maxY = y;
                    continue;
                }
                if (x < minX) minX = x;
                if (x > maxX) maxX = x;
                if (y < minY) minY = y;
                if (y > maxY) maxY = y;
            }
            bounds.put(ParamKeys.minX, minX);
            bounds.put(ParamKeys.minY, minY);
            bounds.put(ParamKeys.maxX, maxX);
            bounds.put(ParamKeys.maxY, maxY);
            return bounds;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Throws the caught exception unchecked, so computeBounds can pass a JSONException to callers
     * without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
