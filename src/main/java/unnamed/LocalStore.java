package unnamed;

import android.content.ContentValues;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地桩号数据存储：保存记录、检查同步状态并按距离查询。
 */
public class LocalStore {

    public void loadStatus(cynoria_callback callback) {
        try {
            JSONObject json = buildStatusJson();
            if (json.getBoolean(ResponseKeys.status)) {
                loadByName(json.getString(QueryKeys.data), callback);
            } else if (callback != null) {
                callback.callback(new JSONObject().put(ResponseKeys.status, true));
            }
        } catch (JSONException ignored) {
        }
    }

    public final void saveLocalUpdate(cynoria_callback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put(RequestKeys.type, RequestKeys.hundredStation);
            new PileNoService().searchPileNo(json, new BooleanResultCallback(this, callback));
        } catch (JSONException ignored) {
        }
    }

    public void refreshLocalData(cynoria_callback callback) {
        new DatabaseHelper().deleteForUser(DatabaseSchema.StationTable.tableName);
        saveLocalUpdate(new StationResyncCallback(this, callback));
    }

    public final void loadByName(String timeStr, cynoria_callback callback) {
        try {
            JSONObject param = new JSONObject();
            param.put(RequestKeys.type, RequestKeys.hundredStation);
            new PileNoService().searchPileNo(param, new SectionCheckCallback(this, callback, timeStr));
        } catch (JSONException ignored) {
        }
    }

    public boolean insertRecord(String type, String projectId, String alignmentId, double station, double x, double y, JSONObject bean, String curTime, boolean synced) {
        ContentValues cv = new ContentValues();
        cv.put(QueryKeys.idKey, type);
        cv.put(QueryKeys.projectId, projectId);
        cv.put(QueryKeys.alignmentId, alignmentId);
        cv.put(QueryKeys.station, station);
        cv.put(QueryKeys.xKey, x);
        cv.put(QueryKeys.yKey, y);
        cv.put(QueryKeys.data, bean.toString());
        cv.put(QueryKeys.modifyTime, curTime);
        cv.put(QueryKeys.isFinish, synced ? "1" : "0");
        String table = DatabaseSchema.StationTable.tableName;
        return new DatabaseHelper().insert(table, cv) > 0;
    }

    public final JSONObject buildStatusJson() {
        JSONObject data = new JSONObject();
        try {
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            String pileTable = DatabaseSchema.StationTable.tableName;
            String sql = "SELECT " + QueryKeys.modifyTime + ",count(*) FROM " + pileTable + " WHERE " + QueryKeys.projectId + "='" + projectId + "' AND " + QueryKeys.isFinish + " ='1'";
            JSONArray ja = new DatabaseHelper().query(sql);
            boolean existed = false;
            if (ja.length() > 0) {
                JSONObject obj = ja.getJSONObject(0);
                if (obj.getInt("count(*)") == 1) {
                    existed = true;
                    String time = obj.getString(QueryKeys.modifyTime);
                    data.put(QueryKeys.data, time);
                }
            }
            data.put(QueryKeys.status, existed);
        } catch (JSONException ignored) {
        }
        return data;
    }

    public JSONArray queryNearby(double x, double y, int limit, int distance) {
        double v = distance;
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        String pileTable = DatabaseSchema.StationTable.tableName;
        String sql = "SELECT " + QueryKeys.alignmentId + ",MIN(((" + x + "-" + QueryKeys.xKey + ")*(" + x + "-" + QueryKeys.xKey + "))+((" + y + "-" + QueryKeys.yKey + ")*(" + y + "-" + QueryKeys.yKey + "))) AS " + QueryKeys.distance + " FROM " + pileTable + " WHERE " + QueryKeys.projectId + "='" + projectId + "' GROUP BY " + QueryKeys.alignmentId;
        sql = distance <= 0 ? sql : sql + " HAVING " + QueryKeys.distance + " <= " + Math.pow(v, 2.0d);
        sql = sql + " ORDER BY " + QueryKeys.distance;
        sql = limit <= 0 ? sql : sql + " LIMIT " + limit;
        return new DatabaseHelper().query(sql);
    }

    public JSONArray queryNearbyByName(double x, double y, String name, int limit, int distance) {
        double v = distance;
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        String pileTable = DatabaseSchema.StationTable.tableName;
        String sql = "SELECT " + QueryKeys.alignmentId + "," + QueryKeys.station + "," + QueryKeys.xKey + "," + QueryKeys.yKey + "," + QueryKeys.data + ",(((" + x + "-" + QueryKeys.xKey + ")*(" + x + "-" + QueryKeys.xKey + "))+((" + y + "-" + QueryKeys.yKey + ")*(" + y + "-" + QueryKeys.yKey + "))) AS " + QueryKeys.distance;
        sql = sql + " FROM " + pileTable + " WHERE " + QueryKeys.projectId + "='" + projectId + "'";
        // 单引号转义，避免名称破坏 SQL 语句
        sql = StringUtils.isNullOrEmpty(name) ? sql : sql + " AND " + QueryKeys.alignmentId + "='" + name.replace("'", "''") + "'";
        sql = distance <= 0 ? sql : sql + " AND " + QueryKeys.distance + " <= " + Math.pow(v, 2.0d);
        sql = sql + " ORDER BY " + QueryKeys.distance;
        sql = limit <= 0 ? sql : sql + " LIMIT " + limit;
        return new DatabaseHelper().query(sql);
    }

    public JSONArray queryNearbyByDistance(double station, String name, int limit, int distance) {
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        String pileTable = DatabaseSchema.StationTable.tableName;
        String sql = "SELECT " + QueryKeys.alignmentId + "," + QueryKeys.station + "," + QueryKeys.xKey + "," + QueryKeys.yKey + "," + QueryKeys.data + ",abs(" + station + "-" + QueryKeys.station + ") AS " + QueryKeys.distance + " FROM " + pileTable + " WHERE " + QueryKeys.projectId + "='" + projectId + "'";
        // 单引号转义，避免名称破坏 SQL 语句
        sql = StringUtils.isNullOrEmpty(name) ? sql : sql + " AND " + QueryKeys.alignmentId + "='" + name.replace("'", "''") + "'";
        sql = distance <= 0 ? sql : sql + " AND " + QueryKeys.distance + " <= " + distance;
        sql = sql + " ORDER BY " + QueryKeys.distance;
        sql = limit <= 0 ? sql : sql + " LIMIT " + limit;
        return new DatabaseHelper().query(sql);
    }

}
