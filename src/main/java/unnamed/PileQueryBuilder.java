/*
 * Keeps the local layer-storage table in step with remote queries for a structure type, site,
 * alignment and pile range. buildCondition turns those arguments into SQL text that queryItems and
 * deleteItems share. The query, fetch and submit methods build params and options for
 * LayerSearchService.queryLayerStorage and pass every argument on to the callback object that
 * handles the reply. insertRecord writes one remote record as a row, and queryColumns reads rows
 * back for the current project.
 */
package unnamed;

import android.content.ContentValues;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PileQueryBuilder {

    /**
     * Picks a WHERE fragment by type. The three types in the first test filter on siteId only,
     * suiDao adds the alignment and pile range, and lumian uses the alignment and range without
     * the site; any other type yields "". The range requires the stored span to strictly contain
     * the requested one: for startPile 100 and endPile 200, a row 50–250 matches, while 100–250
     * and 120–180 do not. A null type throws NullPointerException.
     */
    public final String buildCondition(String type, String siteId, String alignmentId, double startPile, double endPile) {
        String condition = "";
        if (type.equals(QueryKeys.StructureTypes.qiao) || type.equals(QueryKeys.StructureTypes.handong) || type.equals(QueryKeys.StructureTypes.tianqiao)) {
            condition = QueryKeys.siteId + "='" + escapeSql(siteId) + "'";
        } else if (type.equals(QueryKeys.StructureTypes.suiDao)) {
            condition = QueryKeys.siteId + "='" + escapeSql(siteId) + "' AND " + QueryKeys.alignmentId + "='" + escapeSql(alignmentId) + "' AND " + QueryKeys.startNumber + "<" + startPile + " AND " + QueryKeys.endNumber + ">" + endPile;
        } else if (type.equals(QueryKeys.StructureTypes.lumian)) {
            condition = QueryKeys.alignmentId + "='" + escapeSql(alignmentId) + "' AND " + QueryKeys.startNumber + "<" + startPile + " AND " + QueryKeys.endNumber + ">" + endPile;
        }


        return condition;
    }

    /**
     * Requests up to 200 items with type next. When loadLatestArrayWhere returns a non-empty array
     * for rows matching the condition, that array is sent as the sort option. The condition, now
     * starting with " AND ", also goes to LayerStoragePageCallback along with every original
     * argument.
     */
    public final void queryItems(String type, String siteId, String alignmentId, double startPile, double endPile, final cynoria_callback callback) {

        try {
            JSONObject params = new JSONObject();
            params.put(QueryKeys.type, type);
            params.put(QueryKeys.siteId, siteId);
            params.put(QueryKeys.alignmentId, alignmentId);
            params.put(QueryKeys.startStation, startPile);
            params.put(QueryKeys.endStation, endPile);


            JSONObject options = new JSONObject();
            options.put(RequestKeys.size, 200);
            options.put(RequestKeys.type, RequestKeys.next);

            String condition = buildCondition(type, siteId, alignmentId, startPile, endPile);
            condition = " AND " + condition;

            JSONArray array = new DatabaseHelper().loadLatestArrayWhere(DatabaseSchema.LayerStorageTable.tableName, condition);
            if (array.length() > 0) {
                options.put(RequestKeys.sort, array);
            }

            LayerSearchService s = new LayerSearchService();
            s.queryLayerStorage(params, options, new LayerStoragePageCallback(this, callback, condition, type, siteId, alignmentId, startPile, endPile));


        } catch (JSONException e) {
        }

    }


    /**
     * Removes the local rows matching buildCondition and then calls queryItems. The delete comes
     * first so that the loadLatestArrayWhere read in queryItems no longer sees those rows.
     */
    public void deleteItems(String type, String siteId, String alignmentId, double startPile, double endPile, final cynoria_callback callback) {
        String where = buildCondition(type, siteId, alignmentId, startPile, endPile);

        String tableName = DatabaseSchema.LayerStorageTable.tableName;
        String sql = "DELETE FROM " + tableName + " WHERE " + where;
        new DatabaseHelper().query(sql);
        queryItems(type, siteId, alignmentId, startPile, endPile, callback);
    }

    /**
     * Sends a one-item request with no type or sort option and passes every argument to
     * ModifyTimeCheck, which receives the reply.
     */
    public void fetchItems(String type, String siteId, String alignmentId, double startPile, double endPile, final cynoria_callback callback) {

        try {
            JSONObject params = new JSONObject();
            params.put(QueryKeys.type, type);
            params.put(QueryKeys.siteId, siteId);
            params.put(QueryKeys.alignmentId, alignmentId);
            params.put(QueryKeys.startStation, startPile);
            params.put(QueryKeys.endStation, endPile);


            JSONObject options = new JSONObject();
            options.put(RequestKeys.size, 1);


            LayerSearchService s = new LayerSearchService();
            s.queryLayerStorage(params, options, new ModifyTimeCheck(this, type, siteId, alignmentId, startPile, endPile, callback));


        } catch (JSONException e) {
        }


    }

    /**
     * Queries by type and site only, 10 per page with type next; PassThroughCallback receives the
     * reply, and nothing is stored here.
     */
    public void fetchRemoteItems(final String type, String siteId, final cynoria_callback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put(QueryKeys.type, type);
            params.put(QueryKeys.siteId, siteId);

            JSONObject options = new JSONObject();
            options.put(RequestKeys.size, 10);
            options.put(RequestKeys.type, RequestKeys.next);

            LayerSearchService s = new LayerSearchService();
            s.queryLayerStorage(params, options, new PassThroughCallback(this, callback));


        } catch (JSONException e) {
        }

    }

    /**
     * Requests pages of 50 for the site, alignment and range, carrying originalArray and every
     * argument into SubmitItemsCallback; this method itself sends nothing from originalArray.
     */
    public void submitItems(final String type, final String siteId, final String alignmentId, final double startPile, final double endPile, JSONArray originalArray, final cynoria_callback callback) {
        try {

            JSONObject params = new JSONObject();
            params.put(QueryKeys.type, type);
            params.put(QueryKeys.siteId, siteId);
            params.put(QueryKeys.alignmentId, alignmentId);
            params.put(QueryKeys.startStation, startPile);
            params.put(QueryKeys.endStation, endPile);

            JSONObject options = new JSONObject();
            options.put(RequestKeys.size, 50);
            options.put(RequestKeys.type, RequestKeys.next);

            LayerSearchService s = new LayerSearchService();
            s.queryLayerStorage(params, options, new SubmitItemsCallback(this, originalArray, callback, type, siteId, alignmentId, startPile, endPile));


        } catch (JSONException e) {
        }


    }

    /**
     * Works like submitItems, but siteId is left out both of params and of
     * SubmitAlignmentItemsCallback.
     */
    public void submitAlignmentItems(final String type, final String alignmentId, final double startPile, final double endPile, JSONArray originalArray, final cynoria_callback callback) {
        try {

            JSONObject params = new JSONObject();
            params.put(QueryKeys.type, type);
            params.put(QueryKeys.alignmentId, alignmentId);
            params.put(QueryKeys.startStation, startPile);
            params.put(QueryKeys.endStation, endPile);

            JSONObject options = new JSONObject();
            options.put(RequestKeys.size, 50);
            options.put(RequestKeys.type, RequestKeys.next);

            LayerSearchService s = new LayerSearchService();
            s.queryLayerStorage(params, options, new SubmitAlignmentItemsCallback(this, originalArray, callback, type, alignmentId, startPile, endPile));


        } catch (JSONException e) {
        }


    }


    /**
     * Inserts one record and returns true only for a row id above 0. The top-level fields give id,
     * project, kind, type, modelType, modifyTime and sort. Site, alignment, stations, layer name,
     * key mapping and model info come from properties, with startStation and endStation stored as
     * startNumber and endNumber. Absent fields default to "", with "{}" for the key mapping, "[]"
     * for sort and -1.0 for the numbers.
     */
    public final boolean insertRecord(JSONObject ele) {

        try {

            String eleId = "";
            if (!ele.isNull(QueryKeys.idKey)) {
                eleId = ele.getString(QueryKeys.idKey);
            }

            String eleProjectId = "";
            if (!ele.isNull(QueryKeys.projectId)) {
                eleProjectId = ele.getString(QueryKeys.projectId);
            }

            String eleKind = "";
            if (!ele.isNull(QueryKeys.kind)) {
                Object previewImg = ele.get(QueryKeys.kind);
                eleKind = previewImg.toString();
            }

            String eleType = "";
            if (!ele.isNull(QueryKeys.type)) {
                eleType = ele.get(QueryKeys.type).toString();
            }


            String modelType = "";
            if (!ele.isNull(QueryKeys.modelType)) {
                modelType = ele.get(QueryKeys.modelType).toString();
            }

            String modelKeyArray = "{}";
            String layerName = "";
            String siteId = "";
            String alignmentId = "";
            String modelInfo = "";
            double startNumber = -1.0;
            double endNumber = -1.0;


            if (!ele.isNull(QueryKeys.properties)) {

                // A properties value that is not a JSONObject throws here. The catch prints the
                // trace and the method returns false, unlike saveAlignment in AlignmentStore,
                // which rethrows.
                JSONObject properties = ele.getJSONObject(QueryKeys.properties);
                if (!properties.isNull(QueryKeys.siteId)) {
                    siteId = properties.get(QueryKeys.siteId).toString();
                }

                if (!properties.isNull(QueryKeys.alignmentId)) {
                    alignmentId = properties.get(QueryKeys.alignmentId).toString();
                }

                if (!properties.isNull(QueryKeys.startStation)) {
                    // A station that cannot be read as a double gives the same false result.
                    startNumber = properties.getDouble(QueryKeys.startStation);
                }


                if (!properties.isNull(QueryKeys.endStation)) {
                    endNumber = properties.getDouble(QueryKeys.endStation);
                }

                if (!properties.isNull(QueryKeys.layerName)) {
                    layerName = properties.get(QueryKeys.layerName).toString();
                }


                if (!properties.isNull(QueryKeys.keyMapping)) {
                    modelKeyArray = properties.get(QueryKeys.keyMapping).toString();
                }


                if (!properties.isNull(QueryKeys.modelInfo)) {
                    modelInfo = properties.get(QueryKeys.modelInfo).toString();
                }


            }

            String modifyTime = "";
            if (!ele.isNull(QueryKeys.modifyTime)) {
                Object previewImg = ele.get(QueryKeys.modifyTime);
                modifyTime = previewImg.toString();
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
            cv.put(QueryKeys.projectId, eleProjectId);
            cv.put(QueryKeys.kind, eleKind);
            cv.put(QueryKeys.type, eleType);
            cv.put(QueryKeys.modelType, modelType);
            cv.put(QueryKeys.layerName, layerName);
            cv.put(QueryKeys.keyMapping, modelKeyArray);
            cv.put(QueryKeys.modelInfo, modelInfo);
            cv.put(QueryKeys.siteId, siteId);
            cv.put(QueryKeys.alignmentId, alignmentId);
            cv.put(QueryKeys.startNumber, startNumber);
            cv.put(QueryKeys.endNumber, endNumber);
            cv.put(QueryKeys.modifyTime, modifyTime);
            cv.put(QueryKeys.sort, sort);

            String tableName = DatabaseSchema.LayerStorageTable.tableName;
            long rowId = new DatabaseHelper().insert(tableName, cv);
            if (rowId > 0) {
                return true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;

    }

    /**
     * 根据条件查询符合条件的数据
     *
     * @param siteId  数据类型
     * @param columns 只查询的数据列
     * @return 查询结果
     */
    public JSONArray queryColumns(String siteId, String columns) {
        String projectId = AppDatabaseConfig.getInstance().getProjectId();

        String tableName = DatabaseSchema.LayerStorageTable.tableName;
        // A null or empty columns value selects every column; otherwise the text is used unchanged
        // as the select list, such as "a,b".
        String colms = StringUtils.isNullOrEmpty(columns) ? "*" : columns;
        // Rows are limited to the current project and the given siteId, whose single quotes are
        // escaped.
        String sql = "SELECT " + colms + " FROM " + tableName + " WHERE " + QueryKeys.projectId + " = '" + projectId + "' AND " + QueryKeys.siteId + "='" + escapeSql(siteId) + "'";
        JSONArray array = new DatabaseHelper().query(sql);
        return array;
    }

    // 转义单引号，防止SQL注入
    private static String escapeSql(String value) {
        // Example: "a'b" becomes "a''b". null comes back as null and is concatenated into the SQL
        // as the text null.
        return value == null ? null : value.replace("'", "''");
    }


}
