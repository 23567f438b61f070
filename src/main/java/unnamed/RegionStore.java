/*
 * Keeps a local table of intersection records for the current project and answers lookups against
 * it. queryIntersections and fetchAllIntersections request intersections from cynoria_ebs and hand
 * the responses to page and change-check callbacks. insertRecord turns one server record into a
 * table row, with a projected bounding box computed from its start and end stations. Every search
 * method builds SQL that filters on the project id from AppDatabaseConfig and passes
 * caller-supplied strings through escapeSql. refreshIntersections clears rows before querying
 * again.
 */
package unnamed;

import android.content.ContentValues;

import com.cynoria.sdk.core.modules.application.transform.cynoria_transform;
import com.cynoria.sdk.core.modules.ebs.cynoria_ebs;
import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionStore {

    /**
     * Static forwarder to insertRecord on the given store; returns its success flag unchanged.
     */
    public static boolean insertRecordVia(RegionStore store, JSONObject record) {
        return store.insertRecord(record);
    }

    public final void queryIntersections(cynoria_callback callback) {
        try {
            final JSONObject queryParams = new JSONObject();
            final JSONObject options = new JSONObject();
            // Requests up to 200 intersections per call, with the type option set to
            // RequestKeys.next. The response goes to IntersectionPageCallback together with this
            // store and the caller's callback.
            options.put(RequestKeys.size, 200);
            options.put(RequestKeys.type, RequestKeys.next);
            // The sort array is read from the intersection table through loadLatestArray. It is
            // added as an option only when non-empty, so a request made against an empty result
            // carries no sort option.
            JSONArray sortArray = new DatabaseHelper().loadLatestArray(DatabaseSchema.IntersectionTable.tableName);
            if (sortArray.length() > 0) {
                options.put(RequestKeys.sort, sortArray);
            }
            final JSONObject extraParams = new JSONObject();
            cynoria_ebs api = new cynoria_ebs();
            api.getIntersections(queryParams, options, extraParams, new IntersectionPageCallback(this, callback));
        } catch (JSONException ex) {
        }
    }

    public void refreshIntersections(cynoria_callback callback) {
        // Deleting first means the sort array that queryIntersections then reads comes from the
        // cleared table.
        new DatabaseHelper().deleteForUser(DatabaseSchema.IntersectionTable.tableName);
        queryIntersections(callback);
    }

    /**
     * Static forwarder to queryIntersections on the given store.
     */
    public static void queryIntersectionsFor(RegionStore store, cynoria_callback callback) {
        store.queryIntersections(callback);
    }

    public void fetchAllIntersections(cynoria_callback callback) {
        try {
            final JSONObject queryParams = new JSONObject();
            final JSONObject options = new JSONObject();
            // Requests a single intersection and sends no sort option. The response goes to
            // IntersectionChangeCheckCallback with this store and the caller's callback.
            options.put(RequestKeys.size, 1);
            final JSONObject extraParams = new JSONObject();
            cynoria_ebs api = new cynoria_ebs();
            api.getIntersections(queryParams, options, extraParams, new IntersectionChangeCheckCallback(this, callback));
        } catch (JSONException ex) {
        }
    }

    /**
     * Converts one server record into a row of the intersection table and returns whether the
     * insert gave a positive row id. Missing text fields become empty strings. properties must be
     * an object, ramps a string, and leftParts, rightParts and sort arrays; any other type falls
     * back to "{}" or "[]". Any JSONException makes it return false instead of throwing.
     */
    public final boolean insertRecord(JSONObject record) {
        try {
            String id = record.isNull(QueryKeys.idKey) ? "" : record.getString(QueryKeys.idKey);
            String nameCn = record.isNull(QueryKeys.nameKey) ? "" : record.getString(QueryKeys.nameKey);
            String nameEn = record.isNull(QueryKeys.enName) ? "" : record.getString(QueryKeys.enName);
            // kind, type and modelType are read with get().toString(), so numeric values are
            // stored as their text form.
            String kind = record.isNull(QueryKeys.kind) ? "" : record.get(QueryKeys.kind).toString();
            String type = record.isNull(QueryKeys.type) ? "" : record.get(QueryKeys.type).toString();
            String modelDataType = record.isNull(QueryKeys.modelType) ? "" : record.get(QueryKeys.modelType).toString();
            String projectId = record.isNull(QueryKeys.projectId) ? "" : record.getString(QueryKeys.projectId);
            String sectionId = record.isNull(QueryKeys.sectionId) ? "" : record.getString(QueryKeys.sectionId);
            String properties = "{}";
            if (!record.isNull(QueryKeys.properties)) {
                Object propertiesObj = record.get(QueryKeys.properties);
                if (propertiesObj != null && propertiesObj instanceof JSONObject) {
                    properties = propertiesObj.toString();
                }
            }
            String ramps = "[]";
            if (!record.isNull(QueryKeys.ramps)) {
                Object rampsObj = record.get(QueryKeys.ramps);
                // ramps is kept only when the record holds it as a string; an array value falls
                // back to "[]".
                if (rampsObj != null && rampsObj instanceof String) {
                    ramps = rampsObj.toString();
                }
            }
            JSONObject startStation = new JSONObject();
            if (!record.isNull(QueryKeys.startStation)) {
                Object startStationObj = record.get(QueryKeys.startStation);
                if (startStationObj != null && startStationObj instanceof JSONObject) {
                    startStation = new JSONObject(startStationObj.toString());
                }
            }
            JSONObject endStation = new JSONObject();
            if (!record.isNull(QueryKeys.endStation)) {
                Object endStationObj = record.get(QueryKeys.endStation);
                if (endStationObj != null && endStationObj instanceof JSONObject) {
                    endStation = new JSONObject(endStationObj.toString());
                }
            }
            String leftParts = "[]";
            if (!record.isNull(QueryKeys.leftParts)) {
                Object leftPartsObj = record.get(QueryKeys.leftParts);
                if (leftPartsObj != null && leftPartsObj instanceof JSONArray) {
                    leftParts = leftPartsObj.toString();
                }
            }
            String rightParts = "[]";
            if (!record.isNull(QueryKeys.rightParts)) {
                Object rightPartsObj = record.get(QueryKeys.rightParts);
                if (rightPartsObj != null && rightPartsObj instanceof JSONArray) {
                    rightParts = rightPartsObj.toString();
                }
            }
            String modifyTime = record.isNull(QueryKeys.modifyTime) ? "" : record.get(QueryKeys.modifyTime).toString();
            String sort = "[]";
            if (!record.isNull(QueryKeys.sort)) {
                Object sortObj = record.get(QueryKeys.sort);
                if (sortObj != null && sortObj instanceof JSONArray) {
                    sort = sortObj.toString();
                }
            }
            // The start station must carry an alignment id and both stations need a number.
            // Otherwise the default empty objects make these getters throw, and the method returns
            // false. The end station's own alignment id is never read: both stations are resolved
            // on the start station's alignment.
            String alignmentId = startStation.getString(QueryKeys.alignmentId);
            double startNumber = startStation.getDouble(QueryKeys.number);
            double endNumber = endStation.getDouble(QueryKeys.number);
            cynoria_transform api = new cynoria_transform();
            // Each station number is turned into longitude and latitude by cynoria_transform. If
            // either response has a false status, nothing is inserted.
            JSONObject startCoordsResp = api.getCoordsByStationSyn(alignmentId, startNumber);
            JSONObject endCoordsResp = api.getCoordsByStationSyn(alignmentId, endNumber);
            boolean startSuccess = startCoordsResp.getBoolean(ResponseKeys.status);
            boolean endSuccess = endCoordsResp.getBoolean(ResponseKeys.status);
            if (!startSuccess || !endSuccess) {
                return false;
            }
            JSONObject startCoords = startCoordsResp.getJSONObject(ResponseKeys.data);
            JSONObject endCoords = endCoordsResp.getJSONObject(ResponseKeys.data);
            // The min and max columns stored below hold these projected values, and queryByBounds
            // compares its arguments against those columns.
            double[] startMercator = MercatorProjection.lonLatToMercator(
                    startCoords.getDouble(ResponseKeys.longitude),
                    startCoords.getDouble(ResponseKeys.latitude));
            double[] endMercator = MercatorProjection.lonLatToMercator(
                    endCoords.getDouble(ResponseKeys.longitude),
                    endCoords.getDouble(ResponseKeys.latitude));
            // A projection result that is not exactly an (x, y) pair aborts the insert.
            if (startMercator.length != 2 || endMercator.length != 2) {
                return false;
            }
            // Order the two projected points into the corners of a bounding box.
            double maxX = startMercator[0];
            double maxY = startMercator[1];
            double minX = endMercator[0];
            double minY = endMercator[1];
            // Swaps so that max holds the larger value. For example, start (5, 9) and end (3, 12)
            // keep maxX 5 and minX 3, but y swaps to maxY 12 and minY 9. Equal values also swap,
            // which changes nothing.
            if (!(maxX > minX)) {
                double tmp = maxX;
                maxX = minX;
                minX = tmp;
            }
            if (!(maxY > minY)) {
                double tmp = maxY;
                maxY = minY;
                minY = tmp;
            }
            ContentValues values = new ContentValues();
            values.put(QueryKeys.idKey, id);
            values.put(QueryKeys.nameKey, nameCn);
            values.put(QueryKeys.enName, nameEn);
            values.put(QueryKeys.kind, kind);
            values.put(QueryKeys.type, type);
            values.put(QueryKeys.modelType, modelDataType);
            values.put(QueryKeys.projectId, projectId);
            values.put(QueryKeys.sectionId, sectionId);
            values.put(QueryKeys.properties, properties);
            values.put(QueryKeys.ramps, ramps);
            values.put(QueryKeys.startStation, startStation.toString());
            values.put(QueryKeys.endStation, endStation.toString());
            values.put(QueryKeys.leftParts, leftParts);
            values.put(QueryKeys.rightParts, rightParts);
            values.put(QueryKeys.modifyTime, modifyTime);
            values.put(QueryKeys.sort, sort);
            values.put(QueryKeys.alignmentId, alignmentId);
            values.put(QueryKeys.startNumber, startNumber);
            values.put(QueryKeys.endNumber, endNumber);
            values.put(QueryKeys.minX, minX);
            values.put(QueryKeys.minY, minY);
            values.put(QueryKeys.maxX, maxX);
            values.put(QueryKeys.maxY, maxY);
            DatabaseHelper helper = new DatabaseHelper();
            String tableName = DatabaseSchema.IntersectionTable.tableName;
            long insertedId = helper.insert(tableName, values);
            // An insert id of zero or less counts as failure.
            if (insertedId <= 0) {
                return false;
            }
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    /**
     * Case-insensitive substring search over the nameKey and enName columns, limited to the
     * current project. query must be non-null because it is lowercased before escaping. Each match
     * returns its name, alignment id, station range, model type and section id.
     */
    public JSONArray searchRecords(String query) {
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        String tableName = DatabaseSchema.IntersectionTable.tableName;
        String columns = QueryKeys.nameKey + ","
                + QueryKeys.alignmentId + ","
                + QueryKeys.startNumber + ","
                + QueryKeys.endNumber + ","
                + QueryKeys.modelType + ","
                + QueryKeys.sectionId;
        // Both the column and the query are lowercased, so "Ab" matches a stored "xaBy".
        String cnClause = "LOWER(" + QueryKeys.nameKey + ") like '%" + escapeSql(query.toLowerCase()) + "%'";
        String enClause = "LOWER(" + QueryKeys.enName + ") like '%" + escapeSql(query.toLowerCase()) + "%'";
        String whereClause = cnClause + " OR  " + enClause;
        String sql = "SELECT " + columns + " FROM " + tableName
                + " WHERE " + QueryKeys.projectId + " = '" + projectId + "'"
                + " AND (" + whereClause + ")";
        return new DatabaseHelper().query(sql);
    }

    /**
     * Returns the first row with this id in the current project, or an empty object when none
     * matches or the row cannot be read.
     */
    public JSONObject findRecord(String id) {
        JSONObject record = new JSONObject();
        try {
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            String tableName = DatabaseSchema.IntersectionTable.tableName;
            String sql = "SELECT * FROM " + tableName + " WHERE "
                    + QueryKeys.projectId + " ='" + projectId + "'"
                    + " AND " + QueryKeys.idKey + " ='" + escapeSql(id) + "'";
            DatabaseHelper helper = new DatabaseHelper();
            JSONArray results = helper.query(sql);
            if (results.length() > 0) {
                record = results.getJSONObject(0);
            }
        } catch (JSONException ex) {
        }
        return record;
    }

    public JSONArray queryByBounds(String kind, double minX, double minY, double maxX, double maxY, int limit) {
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        // Selects rows whose stored box overlaps the query box, edges included. For example, a row
        // with minX 10 and maxX 20 matches a query from 15 to 30, because 10 <= 30 and 20 >= 15.
        // The bounds are written through MiscUtils.formatNumber with 6 as its second argument.
        String sql = "SELECT * FROM " + DatabaseSchema.IntersectionTable.tableName
                + " WHERE " + QueryKeys.projectId + " = '" + projectId + "'"
                + " AND (" + QueryKeys.minX + "<=" + MiscUtils.formatNumber(maxX, 6)
                + " AND " + QueryKeys.minY + "<=" + MiscUtils.formatNumber(maxY, 6)
                + " AND " + QueryKeys.maxX + ">=" + MiscUtils.formatNumber(minX, 6)
                + " AND " + QueryKeys.maxY + ">=" + MiscUtils.formatNumber(minY, 6) + ")";
        // A null or empty kind leaves the type column unfiltered.
        if (!StringUtils.isNullOrEmpty(kind)) {
            sql += " AND " + QueryKeys.type + "='" + escapeSql(kind) + "'";
        }
        // A limit of zero or less adds no LIMIT clause.
        if (limit > 0) {
            sql += " LIMIT " + limit;
        }
        return new DatabaseHelper().query(sql);
    }

    /**
     * Finds the first intersection row for a position on an alignment. A row matches when its
     * ramps text contains the alignment id, or when it lies on that alignment and its range
     * strictly encloses the given distances. A row spanning 100 to 200 matches startDist 120 and
     * endDist 150, but not startDist 100. No ORDER BY is given. The row's id, name and type go
     * under the owerRegion keys, and no match gives an empty object.
     */
    public JSONObject findNearestMatch(String alignmentId, double startDist, double endDist) {
        JSONObject result = new JSONObject();
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        String tableName = DatabaseSchema.IntersectionTable.tableName;
        String columns = QueryKeys.idKey + ","
                + QueryKeys.nameKey + ","
                + QueryKeys.type;
        String sql = "SELECT " + columns + " FROM " + tableName
                + " WHERE " + QueryKeys.projectId + " ='" + projectId + "'"
                + " AND (" + QueryKeys.ramps + " like '%" + escapeSql(alignmentId) + "%'"
                + " OR (" + QueryKeys.alignmentId + "='" + escapeSql(alignmentId) + "'"
                + " AND " + QueryKeys.startNumber + "<" + startDist
                + " AND " + QueryKeys.endNumber + ">" + endDist + "))";
        DatabaseHelper helper = new DatabaseHelper();
        JSONArray results = helper.query(sql);
        // A matching row that lacks id, name or type makes this method throw its JSONException
        // unchecked.
        if (results.length() > 0) {
            try {
                JSONObject row = results.getJSONObject(0);
                String id = row.getString(QueryKeys.idKey);
                String nameCn = row.getString(QueryKeys.nameKey);
                String type = row.getString(QueryKeys.type);
                result.put(QueryKeys.owerRegionId, id);
                result.put(QueryKeys.owerRegionCnName, nameCn);
                result.put(QueryKeys.owerRegionType, type);
            } catch (JSONException ex) {
                throw rethrow(ex);
            }
        }
        return result;
    }

    /**
     * Lists rows in the current project whose station range contains station, with both bounds
     * inclusive: a row from 100 to 200 matches 100, 150 and 200. Rows on every alignment are
     * considered.
     */
    public JSONArray queryContaining(double station) {
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        String tableName = DatabaseSchema.IntersectionTable.tableName;
        String columns = QueryKeys.nameKey + ","
                + QueryKeys.alignmentId + ","
                + QueryKeys.startNumber + "," + QueryKeys.endNumber + "," + QueryKeys.modelType + "," + QueryKeys.sectionId;
        String sql = "SELECT " + columns + " FROM " + tableName
                + " WHERE " + QueryKeys.projectId + " = '" + projectId + "'"
                + " AND " + QueryKeys.startNumber + "<=" + station
                + " AND " + QueryKeys.endNumber + " >=" + station;
        return new DatabaseHelper().query(sql);
    }

    // Doubles single quotes so the value can sit inside an SQL string literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
