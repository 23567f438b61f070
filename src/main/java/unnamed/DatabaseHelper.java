/*
 * Wraps the shared SQLite database from AppDatabaseConfig with helpers that insert, update,
 * delete, count and read rows. Every helper except insert and query(sql) restricts itself to the
 * current project id. Reads go through the private query(sql, args), which turns each cursor row
 * into a JSONObject of string values, so counts are read back with getInt on the "count(*)"
 * column. The count and lookup helpers swallow errors and return 0 or an empty array. Insert,
 * update and delete return the SQLiteDatabase result directly.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper {

    /**
     * 插入数据
     *
     * @param table 表名
     * @param data  数据
     */
    public long insert(String table, ContentValues data) {
        // Unlike the other helpers, no project id is added here, so the data is written as given.
        // The return value is the new row id, or -1 when SQLiteDatabase.insert fails.
        SQLiteDatabase mSQLiteDatabase = AppDatabaseConfig.getInstance().getDatabase();
        return mSQLiteDatabase.insert(table, null, data);
    }


    /**
     * 按更新时间查询，存在时返回本用户下总条数
     *
     * @param table      表名
     * @param modifyTime 更新时间
     * @return 条数
     */
    public int countMatching(String table, String modifyTime) {
        int count = 0;
        try {
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            // The table name is joined into the SQL text. projectId and modifyTime are bound as
            // the two ? arguments, in that order.
            String sqlString = "SELECT " + "count(*)" + " FROM " + table + " WHERE " +
                    QueryKeys.projectId + " = ?" + " AND " +
                    QueryKeys.modifyTime + " = ?";
            JSONArray res = query(sqlString, new String[]{projectId, modifyTime});
            if (res.length() > 0) {
                JSONObject data = res.getJSONObject(0);
                count = data.getInt("count(*)");
                // A match only switches the answer to the project's total row count. Example: 5
                // project rows, 1 with this modifyTime → 5; none with it → 0.
                if (count > 0) {
                    // 返回总条数
                    count = countRows(table);
                }
            }
        } catch (JSONException ignore) {
        }
        return count;
    }

    /**
     * 查询末位排序
     *
     * @param table 表名
     * @return 排序内容
     */
    public JSONArray loadLatestArray(String table) {
        JSONArray search = new JSONArray();
        try {
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            String sort = QueryKeys.sort;
            // Ordering by modifyTime ASC with LIMIT 1 picks the project row with the smallest
            // modifyTime value, and only its sort column is read.
            String sqlString = "SELECT " + sort + " FROM " + table + " WHERE " +
                    QueryKeys.projectId + " = ?" + " ORDER BY " + QueryKeys.modifyTime + " ASC LIMIT 1";
            JSONArray res = query(sqlString, new String[]{projectId});
            if (res.length() > 0) {
                JSONObject data = res.getJSONObject(0);
                // The stored sort text must parse as a JSON array. Any query or parse failure
                // leaves the empty array created above.
                search = new JSONArray(data.get(sort).toString());
            }
        } catch (Exception e) {

        }

        return search;
    }

    /**
     * 执行sql查询语句
     */
    public JSONArray query(String sql) {
        // Passes null arguments, so the SQL must contain no ? placeholders. The query is not
        // limited to the current project.
        return query(sql, null);
    }

    /**
     * 执行带参数的sql查询语句
     */
    private JSONArray query(String sql, String[] args) {
        // Every column is read with getString, so numbers come back as strings and an SQL NULL
        // becomes a missing key. Rows left with no keys are skipped.
        JSONArray array = new JSONArray();
        SQLiteDatabase mSQLiteDatabase = AppDatabaseConfig.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                JSONObject rowObject = new JSONObject();

                String[] names = cursor.getColumnNames();
                for (int i = 0; i < names.length; i++) {
                    String columnName = names[i];
                    String columnValue = cursor.getString(cursor.getColumnIndex(columnName));
                    rowObject.put(columnName, columnValue);
                }
                if (rowObject.length() > 0) {
                    array.put(rowObject);
                }
            }
        } catch (Exception e) {
            // The error is printed and the rows collected so far are returned, so a caller cannot
            // tell a failed query from a short result.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both paths. The null check covers a
            // failure inside rawQuery itself.
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }

    /**
     * 删除本用户下的数据
     *
     * @param tableName 表名
     */
    public int deleteForUser(String tableName) {
        // Removes every row of tableName that belongs to the current project and returns how many
        // rows were deleted.
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        SQLiteDatabase mSQLiteDatabase = AppDatabaseConfig.getInstance().getDatabase();
        return mSQLiteDatabase.delete(tableName, QueryKeys.projectId + " = ? ", new String[]{projectId});
    }


    /**
     * 删除
     *
     * @param tableName 表名
     * @param key       字段名
     * @param value     字段值
     */
    public int deleteWhere(String tableName, List<String> key, List<String> value) {
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        SQLiteDatabase mSQLiteDatabase = AppDatabaseConfig.getInstance().getDatabase();

        //修改条件
        String where = QueryKeys.projectId + " = ?";

        //修改条件的参数
        String[] whereValue = new String[value.size() + 1];
        // Slot 0 holds the project id, so key i binds to slot i+1. Keys and values are paired by
        // index, and value needs at least as many items as key. Example: keys [a, b] give
        // "projectId = ? AND a = ? AND b = ?".
        whereValue[0] = projectId;

        for (int i = 0; i < key.size(); i++) {
            where = where + " AND " + key.get(i) + " = ?";
            whereValue[i + 1] = value.get(i);
        }
        return mSQLiteDatabase.delete(tableName, where, whereValue);
    }

    /**
     * 查询总条数
     *
     * @param table 表名
     * @return 条数
     */
    public int countRows(String table) {
        // Counts only this project's rows. A failure or an empty result gives 0.
        int count = 0;
        try {
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            String sqlString = "SELECT " + "count(*)" + " FROM " + table + " WHERE " +
                    QueryKeys.projectId + " = ?";

            JSONArray res = query(sqlString, new String[]{projectId});
            if (res.length() > 0) {
                JSONObject data = res.getJSONObject(0);
                count = data.getInt("count(*)");
            }
        } catch (Exception ignore) {
        }
        return count;
    }

    /**
     * 查询末位排序
     *
     * @param table      表名
     * @param likeString 查询条件字符串
     * @return 排序内容
     */
    public JSONArray loadLatestArrayWhere(String table, String likeString) {
        JSONArray search = new JSONArray();
        try {
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            String sort = QueryKeys.sort;
            String sqlString = "SELECT " + sort + " FROM " + table + " WHERE " + QueryKeys.projectId + " = ?";

            if (!StringUtils.isNullOrEmpty(likeString)) {
                // likeString is appended word for word after the project condition. It must
                // therefore start with its own connector, such as " AND unitId='x'", and must hold
                // no ? placeholders, since only the project id is bound.
                sqlString = sqlString + likeString;
            }
            // ORDER BY has to follow any extra condition, so it is appended last.
            sqlString += " ORDER BY " + QueryKeys.modifyTime + " ASC LIMIT 1";

            JSONArray res = query(sqlString, new String[]{projectId});
            if (res.length() > 0) {
                JSONObject data = res.getJSONObject(0);
                search = new JSONArray(data.get(sort).toString());
            }
        } catch (Exception e) {

        }
        return search;
    }

    /**
     * 更新
     *
     * @param tableName 表名
     * @param key       字段名
     * @param value     字段值
     */
    public int updateWhere(String tableName, ContentValues updateData, List<String> key, List<String> value) {
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        SQLiteDatabase mSQLiteDatabase = AppDatabaseConfig.getInstance().getDatabase();

        //修改条件
        String where = QueryKeys.projectId + " = ?";

        //修改条件的参数
        String[] whereValue = new String[value.size() + 1];
        // The where clause is built the same way as in deleteWhere: the project id first, then
        // each key = ? bound to the value at the same index. The number of rows updated is
        // returned.
        whereValue[0] = projectId;

        for (int i = 0; i < key.size(); i++) {
            where = where + " AND " + key.get(i) + " = ?";
            whereValue[i + 1] = value.get(i);
        }
        return mSQLiteDatabase.update(tableName, updateData, where, whereValue);
    }


    /**
     * 按更新时间和条件查询，存在时返回符合条件的总条数
     *
     * @param table      表名
     * @param value      更新时间
     * @param likeString 查询条件字符串
     * @return 条数
     */

    public int countMatchingWhere(String table, String value, String likeString) {
        int count = 0;
        try {
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            String sqlString = "SELECT " + "count(*)" + " FROM " + table + " WHERE " +
                    QueryKeys.projectId + " = ?" + " AND " +
                    QueryKeys.modifyTime + " = ?";
            // The extra condition narrows the modifyTime check here and is passed again to
            // countWhere, so both counts use the same filter.
            sqlString = StringUtils.isNullOrEmpty(likeString) ? sqlString : (sqlString + likeString);
            JSONArray res = query(sqlString, new String[]{projectId, value});
            if (res.length() > 0) {
                JSONObject data = res.getJSONObject(0);
                count = data.getInt("count(*)");
                // Example: 8 rows for the condition, 2 of them with this modifyTime → 8; none with
                // it → 0. Only JSONException is caught here, unlike countWhere.
                if (count > 0) {
                    // 返回总条数
                    count = countWhere(table, likeString);
                }
            }
        } catch (JSONException ignore) {
        }
        return count;
    }

    /**
     * 查询总条数
     *
     * @param table      表名
     * @param likeString 查询条件字符串
     * @return 条数
     */
    public int countWhere(String table, String likeString) {
        int count = 0;
        try {
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            String sqlString = "SELECT " + "count(*)" + " FROM " + table +
                    " WHERE " + QueryKeys.projectId + " = ?";
            // A null or empty likeString counts all of the project's rows, the same as countRows.
            sqlString = StringUtils.isNullOrEmpty(likeString) ? sqlString : (sqlString + likeString);
            JSONArray res = query(sqlString, new String[]{projectId});
            if (res.length() > 0) {
                JSONObject data = res.getJSONObject(0);
                count = data.getInt("count(*)");
            }
        } catch (Exception ignore) {
        }
        return count;
    }

}
