package unnamed;

import android.content.ContentValues;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类型结构树的本地存储与分页同步.
 */
public class LocalDataStore {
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
        new DatabaseHelper().deleteForUser(DatabaseSchema.TypeStructureTreeTable.tableName);
        syncAll(callback);
    }

    public static void syncAllStatic(LocalDataStore store, cynoria_callback callback) {
        store.syncAll(callback);
    }

    public void countRecords(cynoria_callback callback) {
        new TypeTreeStore().fetchPage(1, 1, new ChangeDetectCallback(this, callback));
    }

    public final boolean insertRecord(JSONObject json) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(JsonKeys.ID, json.getString(JsonKeys.ID));
            contentValues.put(JsonKeys.OWNER_ID, json.getString(JsonKeys.OWNER_ID));
            contentValues.put(JsonKeys.PARENT_ID, json.getString(JsonKeys.PARENT_ID));
            contentValues.put(JsonKeys.NAME, json.getString(JsonKeys.NAME));
            contentValues.put(JsonKeys.CODE, json.getString(JsonKeys.CODE));
            contentValues.put(JsonKeys.PATH, json.getString(JsonKeys.PATH));
            contentValues.put(JsonKeys.LOOKUP_KEY, json.getString(JsonKeys.LOOKUP_KEY));
            contentValues.put(JsonKeys.VERSION, json.getString(JsonKeys.VERSION));
            return new DatabaseHelper().insert(DatabaseSchema.TypeStructureTreeTable.tableName, contentValues) > 0L;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public JSONArray queryRecords(String parentId) {
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT * FROM ").append(DatabaseSchema.TypeStructureTreeTable.tableName);
        sql.append(" WHERE ").append(JsonKeys.OWNER_ID).append(" ='").append(escapeSql(projectId)).append("'");
        sql.append(" AND ").append(JsonKeys.PARENT_ID).append(" ='").append(escapeSql(parentId)).append("'");
        return new DatabaseHelper().query(sql.toString());
    }

    public JSONObject queryFirstRecord(String key) {
        try {
            JSONObject emptyRecord = new JSONObject();
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT * FROM ").append(DatabaseSchema.TypeStructureTreeTable.tableName);
            sql.append(" WHERE ").append(JsonKeys.OWNER_ID).append(" ='").append(escapeSql(projectId)).append("'");
            sql.append(" AND ").append(JsonKeys.LOOKUP_KEY).append(" ='").append(escapeSql(key)).append("' LIMIT 1");
            JSONArray query = new DatabaseHelper().query(sql.toString());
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
