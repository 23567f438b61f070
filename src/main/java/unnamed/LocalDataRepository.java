/*
 * Keeps a local table of sections in step with the server and reads records back from it. Server
 * replies from getSections go to SectionChangeCheckCallback or SectionPageCallback, which hold
 * this repository; saveRecord writes a single section row, and the static forwarders let other
 * classes reach it and syncSections. Lookups are scoped to the project id from AppDatabaseConfig,
 * and their values pass through escapeSql. Depending on the method, JSON or database errors are
 * either swallowed or rethrown unchecked.
 */
package unnamed;

import android.content.ContentValues;

import com.cynoria.sdk.core.modules.basic.cynoria_basic;
import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalDataRepository {
    /**
     * Asks the server for a single section (size 1) and passes the reply, together with the
     * caller's callback, to SectionChangeCheckCallback. If building the params throws
     * JSONException, the caller's callback is never called.
     */
    public void fetchSections(cynoria_callback cynoriaCallback) {
        try {
            new cynoria_basic().getSections(new JSONObject(),new JSONObject().put(RequestKeys.size,1),new JSONObject(),new SectionChangeCheckCallback(this, cynoriaCallback));
        } catch (JSONException e) {
        }
    }

    /**
     * Static forwarder to saveRecord. It returns true when DatabaseHelper.insert returned more
     * than zero.
     */
    public static boolean saveFromObject(LocalDataRepository repository, JSONObject record) {
        return repository.saveRecord(record);
    }

    /**
     * Requests up to 200 sections with type next and hands the reply to SectionPageCallback along
     * with this repository. If a JSONException occurs while building the request, the caller's
     * callback is never reached.
     */
    public final void syncSections(cynoria_callback cynoriaCallback) {
        try {
            JSONObject conditions = new JSONObject();
            JSONObject params = new JSONObject();
            params.put(RequestKeys.size, 200);
            params.put(RequestKeys.type, RequestKeys.next);
            // The sort array read by loadLatestArray from the section table is sent only when it
            // is non-null and non-empty; otherwise the request carries no sort key.
            JSONArray sort = new DatabaseHelper().loadLatestArray(DatabaseSchema.SectionTable.tableName);
            if (sort != null && sort.length() > 0) {
                params.put(RequestKeys.sort, sort);
            }
            JSONObject extras = new JSONObject();
            new cynoria_basic().getSections(conditions, params, extras, new SectionPageCallback(this, cynoriaCallback));
        } catch (JSONException e) {
        }
    }

    public void refreshSections(cynoria_callback cynoriaCallback) {
        // Deletes the user's section rows first, so the sync that follows fills the table from
        // what the server returns instead of adding to old rows.
        new DatabaseHelper().deleteForUser(DatabaseSchema.SectionTable.tableName);
        syncSections(cynoriaCallback);
    }

    /**
     * Static forwarder that lets other classes start syncSections on a given repository.
     */
    public static void syncSectionsFor(LocalDataRepository repository, cynoria_callback cynoriaCallback) {
        repository.syncSections(cynoriaCallback);
    }

    /**
     * Returns the first row whose project id and section id both match, or null when none do.
     * Checked exceptions from the query or from JSON access are rethrown unchecked through
     * rethrow.
     */
    public JSONObject queryDetailByKey(String target) {
        try {
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            String sql = "SELECT * FROM " + DatabaseSchema.SectionTable.tableName + " WHERE " + QueryKeys.projectId + " ='" + escapeSql(projectId) + "' AND " + QueryKeys.sectionId + " ='" + escapeSql(target) + "'";
            JSONArray array = new DatabaseHelper().query(sql);
            if (array.length() == 0) {
                return null;
            }
            return array.getJSONObject(0);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Maps a server section object to one table row. Scalar fields that are absent or JSON null
     * become "". properties, startStation and endStation are kept only when they are JSON objects
     * and are otherwise stored as "{}". leftParts, rightParts and sort are kept only when they are
     * JSON arrays and are otherwise stored as "[]". For example, a properties value of "abc" is
     * saved as "{}".
     */
    public final boolean saveRecord(JSONObject record) {
        try {
            String properties;
            String startStation;
            String endStation;
            String leftParts;
            String rightParts;
            // Starts as "[]" because the sort branch below only overwrites it for an array value,
            // so a non-array sort keeps this default.
            String sort = "[]";
            // isNull is true both for an absent key and for JSON null, so either case stores an
            // empty string.
            String id = record.isNull(QueryKeys.idKey) ? "" : record.get(QueryKeys.idKey).toString();
            String name = record.isNull(QueryKeys.nameKey) ? "" : record.get(QueryKeys.nameKey).toString();
            String kind = record.isNull(QueryKeys.kind) ? "" : record.get(QueryKeys.kind).toString();
            String type = record.isNull(QueryKeys.type) ? "" : record.get(QueryKeys.type).toString();
            String modelType = record.isNull(QueryKeys.modelType) ? "" : record.get(QueryKeys.modelType).toString();
            String projectId = record.isNull(QueryKeys.projectId) ? "" : record.get(QueryKeys.projectId).toString();
            String sectionId = record.isNull(QueryKeys.sectionId) ? "" : record.get(QueryKeys.sectionId).toString();
            if (record.isNull(QueryKeys.properties)) {
                properties = "{}";
            } else {
                Object value = record.get(QueryKeys.properties);
                if (value != null && (value instanceof JSONObject)) {
                    properties = value.toString();
                } else {
                    properties = "{}";
                }
            }
            if (record.isNull(QueryKeys.startStation)) {
                startStation = "{}";
            } else {
                Object value = record.get(QueryKeys.startStation);
                if (value != null && (value instanceof JSONObject)) {
                    startStation = value.toString();
                } else {
                    startStation = "{}";
                }
            }
            if (record.isNull(QueryKeys.endStation)) {
                endStation = "{}";
            } else {
                Object value = record.get(QueryKeys.endStation);
                if (value != null && (value instanceof JSONObject)) {
                    endStation = value.toString();
                } else {
                    endStation = "{}";
                }
            }
            if (record.isNull(QueryKeys.leftParts)) {
                leftParts = "[]";
            } else {
                Object value = record.get(QueryKeys.leftParts);
                if (value != null && (value instanceof JSONArray)) {
                    leftParts = value.toString();
                } else {
                    leftParts = "[]";
                }
            }
            if (record.isNull(QueryKeys.rightParts)) {
                rightParts = "[]";
            } else {
                Object value = record.get(QueryKeys.rightParts);
                if (value != null && (value instanceof JSONArray)) {
                    rightParts = value.toString();
                } else {
                    rightParts = "[]";
                }
            }
            String modifyTime = record.isNull(QueryKeys.modifyTime) ? "" : record.get(QueryKeys.modifyTime).toString();
            if (record.isNull(QueryKeys.sort)) {
                sort = "[]";
            } else {
                Object value = record.get(QueryKeys.sort);
                if (value != null && (value instanceof JSONArray)) {
                    sort = value.toString();
                }
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put(QueryKeys.idKey, id);
            contentValues.put(QueryKeys.nameKey, name);
            contentValues.put(QueryKeys.kind, kind);
            contentValues.put(QueryKeys.type, type);
            contentValues.put(QueryKeys.modelType, modelType);
            contentValues.put(QueryKeys.projectId, projectId);
            contentValues.put(QueryKeys.sectionId, sectionId);
            contentValues.put(QueryKeys.properties, properties);
            contentValues.put(QueryKeys.startStation, startStation);
            contentValues.put(QueryKeys.endStation, endStation);
            contentValues.put(QueryKeys.leftParts, leftParts);
            contentValues.put(QueryKeys.rightParts, rightParts);
            contentValues.put(QueryKeys.modifyTime, modifyTime);
            contentValues.put(QueryKeys.sort, sort);
            String tableName = DatabaseSchema.SectionTable.tableName;
            return new DatabaseHelper().insert(tableName, contentValues) > 0;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the id, section id and name of the first matching row, or an empty object when no
     * row matches. A row lacking the name or section id column makes getString throw, and that
     * exception is rethrown unchecked.
     */
    public JSONObject queryNameRecord(String id) {
        try {
            JSONObject ret = new JSONObject();
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            String sql = "SELECT * FROM " + DatabaseSchema.SectionTable.tableName + " WHERE " + QueryKeys.projectId + " ='" + escapeSql(projectId) + "' AND " + QueryKeys.idKey + " ='" + escapeSql(id) + "' LIMIT 1";
            JSONArray array = new DatabaseHelper().query(sql);
            if (array.length() > 0) {
                JSONObject row = array.getJSONObject(0);
                String nameKey = row.getString(QueryKeys.nameKey);
                String sectionId = row.getString(QueryKeys.sectionId);
                ret.put(QueryKeys.idKey, id);
                ret.put(QueryKeys.sectionId, sectionId);
                ret.put(QueryKeys.nameKey, nameKey);
            }
            return ret;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Parses the row's stored rightParts text and takes the data object from its first element;
     * when that gives null, it tries leftParts instead. Returns null when no row matches or when a
     * JSONException occurs.
     */
    public JSONObject queryChildRecord(String sectionId) {
        JSONObject ret = null;
        try {
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            String sql = "SELECT * FROM " + DatabaseSchema.SectionTable.tableName + " WHERE " + QueryKeys.projectId + " ='" + escapeSql(projectId) + "' AND " + QueryKeys.sectionId + " ='" + escapeSql(sectionId) + "'";
            JSONArray array = new DatabaseHelper().query(sql);
            if (array.length() == 0) {
                return null;
            }
            JSONObject row = array.getJSONObject(0);
            JSONArray parts = new JSONArray(row.get(QueryKeys.rightParts).toString());
            ret = extractRecordObject(parts);
            if (ret == null) {
                parts = new JSONArray(row.get(QueryKeys.leftParts).toString());
                ret = extractRecordObject(parts);
            }
        } catch (JSONException e) {
        }
        return ret;
    }

    /**
     * Looks only at the first element, whose data field holds JSON text that is parsed into an
     * object. The result is null for an empty array, a first element that is not an object, a data
     * field that is absent, JSON null or empty, or text that does not parse.
     */
    public final JSONObject extractRecordObject(JSONArray array) {
        JSONObject ret = null;
        String data;
        try {
            if (array.length() == 0) {
                return null;
            }
            JSONObject obj = array.getJSONObject(0);
            if (!obj.isNull(QueryKeys.data)) {
                data = obj.get(QueryKeys.data).toString();
                if (StringUtils.isNullOrEmpty(data)) {
                    return null;
                }
                ret = new JSONObject(data);
            }
        } catch (JSONException e) {
        }
        return ret;
    }

    // Doubles single quotes so a value cannot end the SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write throw rethrow(e) and satisfy
        // the compiler. It never returns; the unchecked cast lets a checked exception leave
        // methods that do not declare it.
        throw (T) thrown;
    }
}
