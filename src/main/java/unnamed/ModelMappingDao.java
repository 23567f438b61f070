package unnamed;

import android.content.ContentValues;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelMappingDao {
    /*
     * @param JSONObject _data
     */
    public final boolean insertRecord(JSONObject _data) {
        ContentValues values = new ContentValues();

        try {
            values.put(QueryKeys.idKey, _data.getString(QueryKeys.idKey));
            values.put(QueryKeys.projectId,
                    _data.getString(QueryKeys.projectId));
            values.put(QueryKeys.typeId, _data.getString(QueryKeys.typeId));
            values.put(QueryKeys.wbsCode, _data.getString(QueryKeys.wbsCode));
            values.put(QueryKeys.wbsCodeDesc,
                    _data.getString(QueryKeys.wbsCodeDesc));
            values.put(QueryKeys.modifyTime,
                    _data.getString(QueryKeys.modifyTime));
            values.put(QueryKeys.sort, _data.getString(QueryKeys.sort));
            String _tableName = DatabaseSchema.WbsModelMappingTable.tableName;
            long _rt = new DatabaseHelper().insert(_tableName, values);

            return _rt > 0;
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /*
     * @param String _id_key
     */
    public JSONArray queryByKey(String _id_key) {

        AppDatabaseConfig _dcc = AppDatabaseConfig.getInstance();
        String _projectId = _dcc.getProjectId();
        String _tableName = DatabaseSchema.WbsModelMappingTable.tableName;
        // SQL 语句
        String _sql = "SELECT " + QueryKeys.wbsCode + " FROM " + _tableName
                + " WHERE " + QueryKeys.projectId + " ='" + _projectId + "' AND "
                + QueryKeys.typeId + " ='" + escapeSql(_id_key) + "'";

        DatabaseHelper _db = new DatabaseHelper();

        return _db.query(_sql);
    }

    /*
     * 根据wbs_code查找
     */
    public JSONArray queryByKeys(List<String> _keys, String _columns) {
        AppDatabaseConfig _dcc = AppDatabaseConfig.getInstance();
        String _projectId = _dcc.getProjectId();
        String _tableName = DatabaseSchema.WbsModelMappingTable.tableName;
        if (StringUtils.isNullOrEmpty(_columns)) {
            _columns = "*";
        }

        String _codes = "";
        for (int i = 0; i < _keys.size(); i++) {
            String _s = escapeSql(_keys.get(i));
            if (StringUtils.isNullOrEmpty(_codes)) {
                _codes = "'" + _s + "'";
            } else {
                _codes += ",'" + _s + "'";
            }
        }

        // SQL语句
        String _sql = "SELECT " + _columns + " FROM " + _tableName + " WHERE "
                + QueryKeys.projectId + " = '" + _projectId + "' AND "
                + QueryKeys.wbsCode + " IN (" + _codes + ")";

        DatabaseHelper _db = new DatabaseHelper();

        return _db.query(_sql);
    }

    public void fetchAll(cynoria_callback _result) {
        try {
            new WbsModelSearcher().search(new JSONObject(),
                    new JSONObject().put(RequestKeys.size, 1),
                    new ChangeCheckCallback(this, _result));
        } catch (JSONException e) {
        }
    }

    public final void fetchRemote(cynoria_callback _result) {
        try {
            JSONObject args = new JSONObject();
            JSONObject _pageInfo = new JSONObject();

            _pageInfo.put(RequestKeys.size, 500);
            _pageInfo.put(RequestKeys.type, RequestKeys.next);

            JSONArray _sort = new DatabaseHelper().loadLatestArray(DatabaseSchema.WbsModelMappingTable.tableName);

            if (_sort != null && _sort.length() > 0) {
                _pageInfo.put(RequestKeys.sort, _sort);
            }

            WbsModelSearcher ms = new WbsModelSearcher();

            ms.search(args, _pageInfo, new ModelMappingPageCallback(this, _result));
        } catch (JSONException e) {
        }
    }

    public void refreshCache(cynoria_callback _result) {
        new DatabaseHelper().deleteForUser(DatabaseSchema.WbsModelMappingTable.tableName);
        fetchRemote(_result);
    }

    // 转义单引号，避免拼接SQL时被注入
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    // 原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
