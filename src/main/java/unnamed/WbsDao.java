/*
 * Keeps the plan records for a unit code in the plan table and in step with a remote PlanSearch.
 * syncRecord requests the next page of up to 200 records after a stored sort cursor and hands the
 * results to PlanPageCallback. deleteAndSync clears the unit's rows before syncing. requestRecord
 * fetches one record for HasNewerRecordCallback. hasSavedInternal inserts a single row. saveRecord
 * and syncRecordFor are static forwarders. queryRecords joins plan rows with leaf data for a text
 * search.
 */
package unnamed;

import android.content.ContentValues;

import com.cynoria.sdk.cynoria_callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WbsDao {

    // 静态入口，转调 hasSavedInternal
    public static boolean saveRecord(WbsDao dao, JSONObject jsonObject) {
        return dao.hasSavedInternal(jsonObject);
    }

    /**
     * JSON errors while building the request are swallowed, and the listener is then never called.
     */
    public final void syncRecord(String code, cynoria_callback listener) {
        try {
            JSONObject planParam = new JSONObject();
            planParam.put(QueryKeys.unitId, code);
            JSONObject searchAfter = new JSONObject();
            // A page size of 200 with the "next" type asks for the page after the cursor given in
            // sort.
            searchAfter.put(RequestKeys.size, 200);
            searchAfter.put(RequestKeys.type, RequestKeys.next);
            StringBuilder where = new StringBuilder();
            where.append(" AND ").append(QueryKeys.unitId).append("=").append("'").append(escapeSql(code)).append("'");
            // The array returned by loadLatestArrayWhere for this unit becomes the search-after
            // cursor. If it is empty, sort is left out of the request.
            JSONArray sortArr = new DatabaseHelper().loadLatestArrayWhere(DatabaseSchema.PlanTable.tableName, where.toString());
            if (sortArr.length() > 0) {
                searchAfter.put(RequestKeys.sort, sortArr);
            }
            PlanSearch planSearch = new PlanSearch();
            planSearch.search(planParam, searchAfter, new PlanPageCallback(this, listener, code));
        } catch (JSONException e) {
        }
    }

    public void deleteAndSync(String code, cynoria_callback listener) {
        List<String> fieldArr = new ArrayList<>();
        fieldArr.add(QueryKeys.unitId);
        List<String> valueArr = new ArrayList<>();
        valueArr.add(code);
        // The delete runs before the sync request is built, so the sync cannot take its cursor
        // from the rows just removed.
        new DatabaseHelper().deleteWhere(DatabaseSchema.PlanTable.tableName, fieldArr, valueArr);
        syncRecord(code, listener);
    }

    // 静态入口，转调 syncRecord
    public static void syncRecordFor(WbsDao dao, String code, cynoria_callback listener) {
        dao.syncRecord(code, listener);
    }

    public void requestRecord(String code, cynoria_callback listener) {
        try {
            JSONObject planParam = new JSONObject();
            planParam.put(QueryKeys.unitId, code);
            JSONObject searchAfter = new JSONObject();
            // Only one record is requested, and no sort cursor is sent.
            searchAfter.put(RequestKeys.size, 1);
            PlanSearch search = new PlanSearch();
            search.search(planParam, searchAfter, new HasNewerRecordCallback(this, code, listener));
        } catch (JSONException e) {
        }
    }

    /**
     * Inserts one plan row built from jsonObject. Each missing field gets a default: an empty
     * string for text, "{}" for interval, "[]" for completed groups and sort, and 0 for numbers.
     * Returns true only when the insert yields a positive row id; JSON errors return false.
     */
    public final boolean hasSavedInternal(JSONObject jsonObject) {
        try {
            String id = "";
            if (!jsonObject.isNull(QueryKeys.idKey)) {
                id = jsonObject.getString(QueryKeys.idKey);
            }

            String projectId = "";
            if (!jsonObject.isNull(QueryKeys.projectId)) {
                projectId = jsonObject.getString(QueryKeys.projectId);
            }

            String sectionId = "";
            if (!jsonObject.isNull(QueryKeys.sectionId)) {
                sectionId = jsonObject.getString(QueryKeys.sectionId);
            }

            String wbsId = "";
            if (!jsonObject.isNull(QueryKeys.wbsId)) {
                wbsId = jsonObject.getString(QueryKeys.wbsId);
            }

            String unitId = "";
            if (!jsonObject.isNull(QueryKeys.unitId)) {
                unitId = jsonObject.getString(QueryKeys.unitId);
            }

            String interval = "{}";
            if (!jsonObject.isNull(QueryKeys.interval)) {
                // Values read with get().toString() are stored as their JSON text, so an interval
                // object {"a":1} is kept as the string {"a":1}.
                interval = jsonObject.get(QueryKeys.interval).toString();
            }

            String type = "";
            if (!jsonObject.isNull(QueryKeys.type)) {
                type = jsonObject.get(QueryKeys.type).toString();
            }

            int planYear = 0;
            if (!jsonObject.isNull(QueryKeys.planYear)) {
                // A planYear that isn't numeric makes getInt throw, and the method returns false
                // without inserting.
                planYear = jsonObject.getInt(QueryKeys.planYear);
            }

            int planMonth = 0;
            if (!jsonObject.isNull(QueryKeys.planMonth)) {
                planMonth = jsonObject.getInt(QueryKeys.planMonth);
            }

            double planAmount = 0.0;
            if (!jsonObject.isNull(QueryKeys.planAmount)) {
                planAmount = jsonObject.getDouble(QueryKeys.planAmount);
            }

            double completeAmount = 0.0;
            if (!jsonObject.isNull(QueryKeys.completeAmount)) {
                completeAmount = jsonObject.getDouble(QueryKeys.completeAmount);
            }

            String completedGroups = "[]";
            if (!jsonObject.isNull(QueryKeys.completedGroups)) {
                completedGroups = jsonObject.get(QueryKeys.completedGroups).toString();
            }

            String completeTime = "";
            if (!jsonObject.isNull(QueryKeys.completeTime)) {
                completeTime = jsonObject.get(QueryKeys.completeTime).toString();
            }

            String unit = "";
            if (!jsonObject.isNull(QueryKeys.unit)) {
                unit = jsonObject.get(QueryKeys.unit).toString();
            }

            String state = "";
            if (!jsonObject.isNull(QueryKeys.state)) {
                state = jsonObject.get(QueryKeys.state).toString();
            }

            String modifyTime = "";
            if (!jsonObject.isNull(QueryKeys.modifyTime)) {
                modifyTime = jsonObject.get(QueryKeys.modifyTime).toString();
            }

            String sort = "[]";
            if (!jsonObject.isNull(QueryKeys.sort)) {
                Object object = jsonObject.get(QueryKeys.sort);
                // sort is kept only when it is a JSONArray; a string or object there falls back to
                // "[]".
                if (object != null && object instanceof JSONArray) {
                    sort = object.toString();
                }
            }

            ContentValues values = new ContentValues();
            values.put(QueryKeys.idKey, id);
            values.put(QueryKeys.projectId, projectId);
            values.put(QueryKeys.sectionId, sectionId);
            values.put(QueryKeys.unitId, unitId);
            values.put(QueryKeys.wbsId, wbsId);
            values.put(QueryKeys.interval, interval);
            values.put(QueryKeys.type, type);
            values.put(QueryKeys.planYear, planYear);
            values.put(QueryKeys.planMonth, planMonth);
            values.put(QueryKeys.planAmount, planAmount);
            values.put(QueryKeys.completeAmount, completeAmount);
            values.put(QueryKeys.completedGroups, completedGroups);
            values.put(QueryKeys.completeTime, completeTime);
            values.put(QueryKeys.unit, unit);
            values.put(QueryKeys.state, state);
            values.put(QueryKeys.modifyTime, modifyTime);
            values.put(QueryKeys.sort, sort);
            String tableName = DatabaseSchema.PlanTable.tableName;
            long rowId = new DatabaseHelper().insert(tableName, values);
            if (rowId > 0L) {
                return true;
            }
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Counts rows by unit id only, without the project filter that queryRecords applies.
     */
    public int countByCode(String code) {
        StringBuilder where = new StringBuilder();
        where.append(" AND ").append(QueryKeys.unitId).append("=").append("'").append(escapeSql(code)).append("'");
        String tableName = DatabaseSchema.PlanTable.tableName;
        int count = new DatabaseHelper().countWhere(tableName, where.toString());
        return count;
    }

    /**
     * Selects the plan rows for the current project whose unit id equals verifyCode and whose type
     * matches. These are left-joined to the leaf table on wbsId, and only rows whose idPathArray
     * contains searchText are kept. For example, searchText "A1" becomes LIKE '%A1%'.
     */
    public JSONArray queryRecords(String searchText, String verifyCode, String type) {
        String projectId = AppDatabaseConfig.getInstance().getProjectId();

        StringBuilder primarySql = new StringBuilder();
        // Only wbsId needs the A. prefix, because it is the one column both sides share. state,
        // interval and completedGroups come from A; unitType and jsonSources come from B.
        primarySql.append("A.").append(QueryKeys.wbsId).append(",").append(QueryKeys.unitType).append(",").append(QueryKeys.state).append(",").append(QueryKeys.jsonSources).append(",").append(QueryKeys.interval).append(",").append(QueryKeys.completedGroups);
        StringBuilder subSql = new StringBuilder();
        subSql.append(QueryKeys.wbsId).append(",").append(QueryKeys.state).append(",").append(QueryKeys.interval).append(",").append(QueryKeys.completedGroups);
        StringBuilder innerSql = new StringBuilder();
        innerSql.append(QueryKeys.wbsId).append(",").append(QueryKeys.wbsCode).append(",").append(QueryKeys.unitType).append(",").append(QueryKeys.jsonSources).append(",").append(QueryKeys.idPathArray);

        StringBuilder querySql = new StringBuilder();
        querySql.append("SELECT ").append(primarySql.toString());
        querySql.append(" FROM ((SELECT ").append(subSql.toString()).append(" FROM ").append(DatabaseSchema.PlanTable.tableName);
        querySql.append(" WHERE ").append(QueryKeys.projectId).append(" ='").append(escapeSql(projectId)).append("'");
        querySql.append(" AND ").append(QueryKeys.unitId).append("=").append("'").append(escapeSql(verifyCode)).append("'");
        querySql.append(" AND ").append(QueryKeys.type).append("=").append("'").append(escapeSql(type)).append("'");
        querySql.append(") A LEFT JOIN (SELECT ").append(innerSql.toString()).append(" FROM ").append(DatabaseSchema.WbsIsLeafTable.tableName).append(") B ON A.wbsId=B.wbsId) ");
        // Plan rows with no leaf match have a null idPathArray, so LIKE drops them even for an
        // empty searchText. Only quotes are escaped, so % and _ in searchText act as wildcards.
        querySql.append("WHERE ").append(QueryKeys.idPathArray).append(" LIKE ").append("'%").append(escapeSql(searchText)).append("%'");
        JSONArray array = new DatabaseHelper().query(querySql.toString());
        return array;
    }

    // 转义单引号，避免拼接SQL时被注入
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }
}
