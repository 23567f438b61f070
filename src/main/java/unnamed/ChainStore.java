package unnamed;

import android.content.ContentValues;

import com.cynoria.sdk.core.modules.basic.cynoria_basic;
import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 断链数据的本地存储与分页同步.
 */
public class ChainStore {

    public static boolean checkRecord(ChainStore store, JSONObject record) {
        return store.insertRecord(record);
    }

    public static void runCheck(ChainStore store, cynoria_callback callback) {
        store.queryChains(callback);
    }

    public void runCheck(cynoria_callback callback) {
        try {
            new cynoria_basic().getChains(new JSONObject(), new JSONObject().put(RequestKeys.size, 1), new JSONObject(), new ChainChangeCheckCallback(this, callback));
        } catch (JSONException ex) {
        }
    }

    public void check(cynoria_callback callback) {
        new DatabaseHelper().deleteForUser(DatabaseSchema.ChainTable.tableName);
        queryChains(callback);
    }

    public final void queryChains(cynoria_callback callback) {
        try {
            final JSONObject options = new JSONObject();
            options.put(RequestKeys.size, 200);
            options.put(RequestKeys.type, RequestKeys.next);
            JSONArray sortArray = new DatabaseHelper().loadLatestArray(DatabaseSchema.ChainTable.tableName);
            if (sortArray.length() > 0) {
                options.put(RequestKeys.sort, sortArray);
            }
            new cynoria_basic().getChains(new JSONObject(), options, new JSONObject(), new ChainPageCallback(this, callback));
        } catch (JSONException ex) {
        }
    }

    public final boolean insertRecord(JSONObject record) {
        try {
            String id = record.isNull(QueryKeys.idKey) ? "" : record.getString(QueryKeys.idKey);
            String projectId = record.isNull(QueryKeys.projectId) ? "" : record.getString(QueryKeys.projectId);
            String alignmentId = "";
            if (!record.isNull(QueryKeys.startStation)) {
                JSONObject startStation = new JSONObject(record.get(QueryKeys.startStation).toString());
                alignmentId = startStation.isNull(QueryKeys.alignmentId) ? "" : startStation.getString(QueryKeys.alignmentId);
            }
            String modifyTime = record.isNull(QueryKeys.modifyTime) ? "" : record.get(QueryKeys.modifyTime).toString();
            String sort = record.isNull(QueryKeys.sort) ? "[]" : record.get(QueryKeys.sort).toString();
            ContentValues values = new ContentValues();
            values.put(QueryKeys.idKey, id);
            values.put(QueryKeys.projectId, projectId);
            values.put(QueryKeys.alignmentId, alignmentId);
            values.put(QueryKeys.measureStation, record.isNull(QueryKeys.measureStation) ? 0 : record.getDouble(QueryKeys.measureStation));
            values.put(QueryKeys.brokenChainStation, record.isNull(QueryKeys.brokenChainStation) ? 0 : record.getDouble(QueryKeys.brokenChainStation));
            values.put(QueryKeys.continuousStation, record.isNull(QueryKeys.continuousStation) ? 0 : record.getDouble(QueryKeys.continuousStation));
            values.put(QueryKeys.length, record.isNull(QueryKeys.length) ? 0 : record.getDouble(QueryKeys.length));
            values.put(QueryKeys.sumLong, record.isNull(QueryKeys.sumLong) ? 0 : record.getDouble(QueryKeys.sumLong));
            values.put(QueryKeys.sumShort, record.isNull(QueryKeys.sumShort) ? 0 : record.getDouble(QueryKeys.sumShort));
            values.put(QueryKeys.modifyTime, modifyTime);
            values.put(QueryKeys.sort, sort);
            return new DatabaseHelper().insert(DatabaseSchema.ChainTable.tableName, values) > 0;
        } catch (JSONException ex) {
            return false;
        }
    }

    /**
     * 路线上不大于指定桩号的最近一条断链的累计长短链
     */
    public JSONObject computeSums(String alignmentId, double station) {
        JSONObject result = new JSONObject();
        try {
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            String sql = "SELECT " + QueryKeys.sumShort + "," + QueryKeys.sumLong
                    + " FROM " + DatabaseSchema.ChainTable.tableName
                    + " WHERE " + QueryKeys.projectId + " = '" + escapeSql(projectId) + "'"
                    + " AND " + QueryKeys.alignmentId + " = '" + escapeSql(alignmentId) + "'"
                    + " AND " + QueryKeys.measureStation + " <= " + station
                    + " ORDER BY " + QueryKeys.measureStation + " DESC LIMIT 1";
            JSONArray rows = new DatabaseHelper().query(sql);
            if (rows.length() > 0) {
                JSONObject row = rows.getJSONObject(0);
                result.put(QueryKeys.sumShort, row.getDouble(QueryKeys.sumShort));
                result.put(QueryKeys.sumLong, row.getDouble(QueryKeys.sumLong));
            }
        } catch (JSONException ex) {
        }
        return result;
    }

    // Doubles single quotes so the value can sit inside an SQL string literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
