/*
 * Keeps the type structure tree table in step with the server and answers local lookups. syncAll
 * works out its start page from the local row count and hands the page to TypeTreePageCallback.
 * refreshAll clears the table first, and countRecords requests a one-row page for
 * ChangeDetectCallback. Lookups build SQL filtered by the current project id from
 * AppDatabaseConfig.
 */
package unnamed;

import android.content.ContentValues;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类型结构树的本地存储与分页同步.
 */
public class LocalDataStore {
    /**
     * Static forwarder to insertRecord.
     */
    public static boolean insertFromJson(LocalDataStore store, JSONObject json) {
        return store.insertRecord(json);
    }

    public final void syncAll(cynoria_callback callback) {
        TypeTreeStore zoneStore = new TypeTreeStore();
        int countRows = new DatabaseHelper().countRows(DatabaseSchema.TypeStructureTreeTable.tableName);
        // 每页100条，从本地已有数据之后的页开始拉取
        int page = (countRows > 0 ? 1 + (countRows / 100) : 1);
        zoneStore.fetchPage(page, 100, new TypeTreePageCallback(this, callback));
    }

    public void refreshAll(cynoria_callback callback) {
        // Rows removed by deleteForUser no longer count, so syncAll picks its start page from
        // whatever remains.
        new DatabaseHelper().deleteForUser(DatabaseSchema.TypeStructureTreeTable.tableName);
        syncAll(callback);
    }

    public static void syncAllStatic(LocalDataStore store, cynoria_callback callback) {
        store.syncAll(callback);
    }

    public void countRecords(cynoria_callback callback) {
        // Page 1 with size 1 keeps the request small. The response goes to ChangeDetectCallback
        // together with this store and the caller's callback.
        new TypeTreeStore().fetchPage(1, 1, new ChangeDetectCallback(this, callback));
    }

    /**
     * Each of the eight keys must exist and be readable as a string, or getString's JSONException
     * is rethrown unchecked. Returns true only when DatabaseHelper.insert reports a value above
     * zero.
     */
    public final boolean insertRecord(JSONObject json) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(JsonKeys.idKey, json.getString(JsonKeys.idKey));
            contentValues.put(JsonKeys.projectId, json.getString(JsonKeys.projectId));
            contentValues.put(JsonKeys.parentId, json.getString(JsonKeys.parentId));
            contentValues.put(JsonKeys.nameKey, json.getString(JsonKeys.nameKey));
            contentValues.put(JsonKeys.enName, json.getString(JsonKeys.enName));
            contentValues.put(JsonKeys.parentIdNamePath, json.getString(JsonKeys.parentIdNamePath));
            contentValues.put(JsonKeys.nodeId, json.getString(JsonKeys.nodeId));
            contentValues.put(JsonKeys.modifyTime, json.getString(JsonKeys.modifyTime));
            return new DatabaseHelper().insert(DatabaseSchema.TypeStructureTreeTable.tableName, contentValues) > 0L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the current project's rows whose parent id equals the argument. A null id is
     * appended as the text null inside the quotes.
     */
    public JSONArray queryRecords(String parentId) {
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ").append(DatabaseSchema.TypeStructureTreeTable.tableName);
        sql.append(" WHERE ").append(JsonKeys.projectId).append(" ='").append(escapeSql(projectId)).append("'");
        sql.append(" AND ").append(JsonKeys.parentId).append(" ='").append(escapeSql(parentId)).append("'");
        return new DatabaseHelper().query(sql.toString());
    }

    public JSONObject queryFirstRecord(String key) {
        try {
            JSONObject emptyRecord = new JSONObject();
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT * FROM ").append(DatabaseSchema.TypeStructureTreeTable.tableName);
            sql.append(" WHERE ").append(JsonKeys.projectId).append(" ='").append(escapeSql(projectId)).append("'");
            sql.append(" AND ").append(JsonKeys.nodeId).append(" ='").append(escapeSql(key)).append("' LIMIT 1");
            JSONArray query = new DatabaseHelper().query(sql.toString());
            // An empty result yields a new empty JSONObject.
            return query.length() > 0 ? query.getJSONObject(0) : emptyRecord;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 转义单引号，避免值破坏SQL语句
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // 不声明受检异常地原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
