/*
 * Keeps EBS-to-WBS relation rows in a local table through DatabaseHelper. Each row's id is ebsId
 * and wbsId joined by '#', so saving the same pair twice stores it only once. Reads select one EBS
 * id's rows within the current project. Every value placed into SQL text goes through escapeSql.
 */
package unnamed;

import android.content.ContentValues;

import org.json.JSONArray;

public class LocalRecordStore {

    /**
     * Returns true without updating anything when the key already exists. Otherwise it returns
     * true only when insert gives a positive row id. Example: ebsId "E1" and wbsId "W7" give the
     * key "E1#W7". The timestamp and project id are taken at call time.
     */
    public boolean saveRecord(String structuralId, String structuralType,
            String ebsId, String alignmentId, double stakeStart, double stakeEnd, String wbsId) {
        boolean iresult = true;
        String entiId = ebsId + "#" + wbsId;

        // 逻辑存在则不保存
        if (existsRecord(entiId)) {
            return iresult;
        }
        long timestamp = MiscUtils.currentTimeMillis();
        String projectId = AppDatabaseConfig.getInstance().getProjectId();

        ContentValues initialValues = new ContentValues();
        initialValues.put(QueryKeys.idKey, entiId);
        initialValues.put(QueryKeys.PROJECT_ID, projectId);
        initialValues.put(QueryKeys.STRUCTURAL_ID, structuralId);
        initialValues.put(QueryKeys.STRUCTURAL_TYPE, structuralType);

        initialValues.put(QueryKeys.EBS_ID, ebsId);
        initialValues.put(QueryKeys.ALIGNMENT_ID, alignmentId);
        initialValues.put(QueryKeys.STAKE_START, stakeStart);
        initialValues.put(QueryKeys.STAKE_END, stakeEnd);
        initialValues.put(QueryKeys.WBS_ID, wbsId);
        initialValues.put(QueryKeys.MODIFY_TIME, timestamp);

        DatabaseHelper db = new DatabaseHelper();
        long iid = db.insert(DatabaseSchema.EbsWbsRelationTable.tableName, initialValues);
        iresult = iid <= 0 ? false : true;
        return iresult;
    }

    public final boolean existsRecord(String entiId) {
        DatabaseHelper db = new DatabaseHelper();
        String table = DatabaseSchema.EbsWbsRelationTable.tableName;
        // The key is escaped before it is placed inside the quoted literal.
        long icount = db.countWhere(table, " AND " + QueryKeys.idKey + "='" + escapeSql(entiId) + "'");
        return icount > 0;
    }

    /**
     * Returns whatever db.query produces for the seven listed columns. The project id is read from
     * AppDatabaseConfig at call time, so only that project's rows match.
     */
    public JSONArray queryRecords(String ebsId) {
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        DatabaseHelper db = new DatabaseHelper();
        String table = DatabaseSchema.EbsWbsRelationTable.tableName;
        String selColumns = QueryKeys.STRUCTURAL_ID + "," + QueryKeys.STRUCTURAL_TYPE + "," + QueryKeys.EBS_ID
                + "," + QueryKeys.ALIGNMENT_ID + "," + QueryKeys.STAKE_START + "," + QueryKeys.STAKE_END
                + "," + QueryKeys.WBS_ID;
        String query = "SELECT " + selColumns + " FROM " + table
                + " WHERE " + QueryKeys.PROJECT_ID + " ='" + escapeSql(projectId) + "' AND "
                + QueryKeys.EBS_ID + "='" + escapeSql(ebsId) + "'";
        JSONArray records = db.query(query);
        return records;
    }

    // Doubles single quotes so a value cannot end the SQL string literal early.
    private static String escapeSql(String value) {
        // Example: a'b becomes a''b. A null value stays null.
        return value == null ? null : value.replace("'", "''");
    }
}
