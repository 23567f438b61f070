/*
 * Keeps a local table of alignments for the current project. Remote requests go through
 * cynoria_basic.getAlignments, and the replies go to callback objects that hold this store.
 * saveAlignment writes rows one record at a time, and the lookups run raw SQL through
 * DatabaseHelper. All three lookups are limited to the project id from AppDatabaseConfig.
 * searchAlignments and queryAlignmentsAt return the same five columns, with the id renamed to
 * QueryKeys.alignmentId. Caller strings pass through escapeSql before reaching SQL text, while
 * doubles are concatenated as Java's default number text.
 */
package unnamed;

import android.content.ContentValues;

import com.cynoria.sdk.core.modules.basic.cynoria_basic;
import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlignmentStore {
    /**
     * Requests up to 200 alignments with type RequestKeys.next. When loadLatestArray returns a
     * non-empty array for the alignment table, that array is sent as the sort option; otherwise
     * the key is left out. AlignmentSearchCallback receives the reply together with the caller's
     * callback. A JSONException while building options ends the call without a request.
     */
    public final void fetchAlignments(final cynoria_callback callback) {
        try {
            JSONObject params = new JSONObject();

            JSONObject options = new JSONObject();
            options.put(RequestKeys.size, 200);
            options.put(RequestKeys.type, RequestKeys.next);

            JSONArray array = new DatabaseHelper().loadLatestArray(DatabaseSchema.AlignmentTable.tableName);
            if (array.length() > 0) {
                options.put(RequestKeys.sort, array);
            }
            JSONObject object = new JSONObject();
            cynoria_basic s = new cynoria_basic();
            s.getAlignments(params, options, object, new AlignmentSearchCallback(this, callback));
        } catch (JSONException e) {
        }
    }


    /**
     * The delete runs before fetchAlignments, so the loadLatestArray read inside it no longer sees
     * the removed rows.
     */
    public void clearAndFetchAlignments(final cynoria_callback callback) {
        new DatabaseHelper().deleteForUser(DatabaseSchema.AlignmentTable.tableName);
        fetchAlignments(callback);
    }


    /**
     * Asks for a single alignment with no type or sort option and hands the reply to
     * AlignmentFetchCallback; nothing is stored by this method.
     */
    public void fetchRemoteAlignments(final cynoria_callback callback) {
        try {
            JSONObject params = new JSONObject();

            JSONObject options = new JSONObject();
            options.put(RequestKeys.size, 1);

            JSONObject object = new JSONObject();
            cynoria_basic s = new cynoria_basic();
            s.getAlignments(params, options, object, new AlignmentFetchCallback(this, callback));

        } catch (JSONException e) {
        }
    }

    /**
     * Does a case-insensitive substring match on both the name and English-name columns. Only
     * single quotes are escaped, so % and _ in value keep their LIKE meaning. Example: value
     * "K1'A" becomes the pattern '%k1''a%'. A null value throws NullPointerException at
     * toLowerCase.
     */
    public JSONArray searchAlignments(String value) {
        String projectId = AppDatabaseConfig.getInstance().getProjectId();

        String tableName = DatabaseSchema.AlignmentTable.tableName;

        String column = "";
        column = "" + QueryKeys.nameKey;
        column += "," + QueryKeys.idKey + " AS " + QueryKeys.alignmentId;

        column += "," + QueryKeys.startNumber;
        column += "," + QueryKeys.endNumber;
        column += "," + QueryKeys.modelType;

        String like = "LOWER(" + QueryKeys.nameKey + ") like '%" + escapeSql(value.toLowerCase()) + "%' OR  LOWER(" + QueryKeys.enName + ") like '%" + escapeSql(value.toLowerCase()) + "%'";
        String sql = "SELECT " + column + " FROM " + tableName + " WHERE " + QueryKeys.projectId + " = '" + projectId + "' AND (" + like + ")";
        JSONArray array = new DatabaseHelper().query(sql);
        return array;
    }

    /**
     * Flattens one alignment into a row and returns true only when insert gives a row id above 0.
     * Missing or JSON-null text fields become "". properties and region become "{}" unless they
     * hold a JSONObject, sort becomes "[]" unless it holds a JSONArray, and the start and end
     * numbers default to -1.
     */
    public final boolean saveAlignment(JSONObject ele) {
        try {
            String eleId = "";
            if (!ele.isNull(QueryKeys.idKey)) {
                Object object = ele.get(QueryKeys.idKey);
                eleId = object.toString();
            }

            String eleName = "";
            if (!ele.isNull(QueryKeys.nameKey)) {
                Object object = ele.get(QueryKeys.nameKey);
                eleName = object.toString();
            }


            String eleEnName = "";
            if (!ele.isNull(QueryKeys.enName)) {
                Object object = ele.get(QueryKeys.enName);
                eleEnName = object.toString();
            }

            String eleKind = "";
            if (!ele.isNull(QueryKeys.kind)) {
                Object object = ele.get(QueryKeys.kind);
                eleKind = object.toString();
            }

            String eleType = "";
            if (!ele.isNull(QueryKeys.type)) {
                Object object = ele.get(QueryKeys.type);
                eleType = object.toString();
            }


            String eleModelType = "";
            if (!ele.isNull(QueryKeys.modelType)) {
                Object object = ele.get(QueryKeys.modelType);
                eleModelType = object.toString();
            }


            String eleProjectId = "";
            if (!ele.isNull(QueryKeys.projectId)) {
                Object object = ele.get(QueryKeys.projectId);
                eleProjectId = object.toString();
            }


            String eleProperties = "{}";
            if (!ele.isNull(QueryKeys.properties)) {
                Object object = ele.get(QueryKeys.properties);
                if (object != null && object instanceof JSONObject) {
                    eleProperties = object.toString();
                }
            }



            String eleMainAlignmentId = "";
            if (!ele.isNull(QueryKeys.peerAlignmentId)) {
                Object object = ele.get(QueryKeys.peerAlignmentId);
                eleMainAlignmentId = object.toString();
            }


            String eleRegion = "{}";
            if (!ele.isNull(QueryKeys.region)) {
                Object object = ele.get(QueryKeys.region);
                if (object != null && object instanceof JSONObject) {
                    eleRegion = object.toString();
                }
            }


            String eleStationMark = "";
            if (!ele.isNull(QueryKeys.stationMark)) {
                Object object = ele.get(QueryKeys.stationMark);
                eleStationMark = object.toString();
            }

            // A value that cannot be read as a double throws JSONException, and the catch below
            // rethrows it.
            double eleStartNumber = -1;
            if (!ele.isNull(QueryKeys.startNumber)) {
                eleStartNumber = ele.getDouble(QueryKeys.startNumber);
            }
            double eleEndNumber = -1;
            if (!ele.isNull(QueryKeys.endNumber)) {
                eleEndNumber = ele.getDouble(QueryKeys.endNumber);
            }

            String eleModifyTime = "";
            if (!ele.isNull(QueryKeys.modifyTime)) {
                Object object = ele.get(QueryKeys.modifyTime);
                eleModifyTime = object.toString();
            }


            String sort = "[]";
            if (!ele.isNull(QueryKeys.sort)) {
                Object object = ele.get(QueryKeys.sort);
                if (object != null && object instanceof JSONArray) {
                    sort = object.toString();
                }
            }


            ContentValues cv = new ContentValues();
            cv.put(QueryKeys.idKey, eleId);
            cv.put(QueryKeys.nameKey, eleName);
            cv.put(QueryKeys.enName, eleEnName);
            cv.put(QueryKeys.kind, eleKind);
            cv.put(QueryKeys.type, eleType);
            cv.put(QueryKeys.modelType, eleModelType);
            cv.put(QueryKeys.projectId, eleProjectId);
            cv.put(QueryKeys.properties, eleProperties);
            cv.put(QueryKeys.peerAlignmentId, eleMainAlignmentId);
            cv.put(QueryKeys.region, eleRegion);
            cv.put(QueryKeys.stationMark, eleStationMark);
            cv.put(QueryKeys.startNumber, eleStartNumber);
            cv.put(QueryKeys.endNumber, eleEndNumber);
            cv.put(QueryKeys.modifyTime, eleModifyTime);
            cv.put(QueryKeys.sort, sort);


            String tableName = DatabaseSchema.AlignmentTable.tableName;
            long rowId = new DatabaseHelper().insert(tableName, cv);
            if (rowId > 0) {
                return true;
            }
            return false;
        } catch (Throwable localThrowable) {
            // Any failure, such as a JSONException from getDouble or a NullPointerException for a
            // null ele, reaches the caller unchanged instead of becoming false.
            throw sneakyThrow(localThrowable);
        }
    }


    /**
     * Returns the id, name and station mark, or an empty object when findAlignment finds no row.
     * If a found row lacks the name or stationMark key, getString throws, and that is rethrown
     * unchecked.
     */
    public JSONObject getAlignmentSummary(String alignmentId) {
        JSONObject result = new JSONObject();
        try {
            JSONObject alignmentObject = findAlignment(alignmentId);
            if (alignmentObject.length() > 0) {
                String alignmentName = alignmentObject.getString(QueryKeys.nameKey);
                String stationFlag = alignmentObject.getString(QueryKeys.stationMark);
                result.put(QueryKeys.idKey, alignmentId);
                result.put(QueryKeys.nameKey, alignmentName);
                result.put(QueryKeys.stationMark, stationFlag);
            }
        } catch (Throwable localThrowable) {
            throw sneakyThrow(localThrowable);
        }
        return result;
    }

    /**
     * Returns the first matching row within the current project, or an empty JSONObject when there
     * is no row or a JSONException occurs. LIMIT 1 is part of the where text, so at most one row
     * comes back.
     */
    public JSONObject findAlignment(String idKey) {
        JSONObject result = new JSONObject();
        try {
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            String tableName = DatabaseSchema.AlignmentTable.tableName;
            String where = QueryKeys.projectId + " ='" + projectId + "' AND " + QueryKeys.idKey + " ='" + escapeSql(idKey) + "' LIMIT 1";
            String sql = "SELECT * FROM " + tableName + " WHERE " + where;
            JSONArray array = new DatabaseHelper().query(sql);
            if(array.length()>0){
                result = array.getJSONObject(0);
            }
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Lists alignments whose range contains pileNumber, with both ends inclusive. With pileNumber
     * 1500, a row 1000–1500 matches and a row 1500.5–2000 does not.
     */
    public JSONArray queryAlignmentsAt(double pileNumber) {
        String projectId = AppDatabaseConfig.getInstance().getProjectId();

        String tableName = DatabaseSchema.AlignmentTable.tableName;

        String column = "";
        column = "" + QueryKeys.nameKey;
        column += "," + QueryKeys.idKey + " AS " + QueryKeys.alignmentId;

        column += "," + QueryKeys.startNumber;
        column += "," + QueryKeys.endNumber;
        column += "," + QueryKeys.modelType;

        String where = QueryKeys.projectId + " = '" + projectId + "' AND " + QueryKeys.startNumber + "<=" + pileNumber + " AND " + QueryKeys.endNumber + " >=" + pileNumber;
        String sql = "SELECT " + column + " FROM " + tableName + " WHERE " + where;
        // Rows with kind 'JiaoCha' or modelType 'QiTa' are dropped. A SQL NULL in either column
        // also fails <>, so those rows are excluded too; the "" that saveAlignment writes passes.
        sql += " AND " + QueryKeys.kind + "<>'JiaoCha' AND " + QueryKeys.modelType + "<>'QiTa'";


        JSONArray array = new DatabaseHelper().query(sql);

        return array;
    }

    // 转义单引号，防止SQL注入
    private static String escapeSql(String value) {
        // Example: "O'Neil" becomes "O''Neil". null comes back as null, and concatenation then
        // writes the text null into the SQL.
        return value == null ? null : value.replace("'", "''");
    }

    // 不声明受检异常而直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the cast does nothing at run
        // time and the throwable is thrown as it is. The RuntimeException return is never
        // produced; it only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
