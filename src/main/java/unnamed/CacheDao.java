/*
 * Stores and reads per-unit JSON blobs in the progress table. saveEntry builds a composite key and
 * asks hasKey whether a row already exists. If it does, updateValue rewrites only that row's JSON;
 * otherwise a full new row is inserted, stamped with the current project and time. queryByKeys
 * reads the current project's rows whose unit id is in a given list.
 */
package unnamed;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheDao {
    public boolean saveEntry(String idxValue, String unitId, String type, String nodeParaId, JSONObject gisObj) {
        // The three parts are joined with '#': unitId "U1", idxValue "7" and nodeParaId "N2" give
        // "U1#7#N2", so the same triple always maps to the same row.
        StringBuilder key = new StringBuilder();
        key.append(unitId).append("#").append(idxValue).append("#").append(nodeParaId);
        boolean containsCode = hasKey(key.toString());
        // An existing row keeps its other columns, including its modify time; only the JSON column
        // is replaced.
        if (containsCode) {
            return updateValue(key.toString(), gisObj);
        } else {
            long lastTime = MiscUtils.currentTimeMillis();
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            ContentValues values = new ContentValues();
            values.put(QueryKeys.idKey, key.toString());
            values.put(QueryKeys.projectId, projectId);
            values.put(QueryKeys.ebsId, unitId);
            values.put(QueryKeys.unitType, type);
            values.put(QueryKeys.layerName, nodeParaId);
            values.put(QueryKeys.gisId, gisObj.toString());
            values.put(QueryKeys.wbsId, idxValue);
            values.put(QueryKeys.modifyTime, lastTime);
            String tableName = DatabaseSchema.ProgressTable.tableName;
            long rc = new DatabaseHelper().insert(tableName, values);
            // A positive row id means the insert took place; zero or a negative id is reported as
            // false.
            if (rc > 0L) {
                return true;
            }
            return false;
        }
    }

    public final boolean hasKey(String code) {

        StringBuilder where = new StringBuilder();
        where.append(" AND ").append(QueryKeys.idKey).append("=").append("'").append(escapeSql(code)).append("'");
        String tableName = DatabaseSchema.ProgressTable.tableName;
        int count = new DatabaseHelper().countWhere(tableName, where.toString());
        return count > 0;
    }

    public final boolean updateValue(String key, JSONObject para) {
        String tableName = DatabaseSchema.ProgressTable.tableName;
        List<String> fieldArr = new ArrayList<>();
        fieldArr.add(QueryKeys.idKey);
        List<String> valueArr = new ArrayList<>();
        valueArr.add(key);
        ContentValues values = new ContentValues();
        values.put(QueryKeys.gisId, para.toString());
        // The row is matched on the id column alone, paired by position with the single key value.
        int updated = new DatabaseHelper().updateWhere(tableName, values, fieldArr, valueArr);
        return updated > 0;
    }

    public JSONArray queryByKeys(List<String> queryArray, String selectList) {
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        String tableName = DatabaseSchema.ProgressTable.tableName;
        // A null or empty column list selects every column.
        if (StringUtils.isNullOrEmpty(selectList)) {
            selectList = "*";
        }
        String innerStr = "";
        // Builds a quoted, comma-separated list: ["a","b"] becomes 'a','b'. An empty list leaves
        // innerStr empty and produces "IN ()".
        for (int i = 0; i < queryArray.size(); i++) {
            String item = queryArray.get(i);
            if (StringUtils.isNullOrEmpty(innerStr)) {
                innerStr = "'" + escapeSql(item) + "'";
            } else {
                innerStr += ",'" + escapeSql(item) + "'";
            }
        }
        StringBuilder querySql = new StringBuilder();
        querySql.append("SELECT ").append(selectList).append(" FROM ").append(tableName);
        // Rows from other projects are excluded even when their unit id is in the list.
        querySql.append(" WHERE ").append(QueryKeys.projectId).append(" = '").append(escapeSql(projectId)).append("'");
        querySql.append(" AND ").append(QueryKeys.ebsId).append(" IN ").append("(").append(innerStr).append(")");
        JSONArray array = new DatabaseHelper().query(querySql.toString());
        return array;
    }

    // 转义单引号，避免拼接SQL时被注入
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }
}
