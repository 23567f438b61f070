/*
 * Mirrors remote WBS data into two local SQLite tables. Unit records are stored with a map
 * bounding box computed from their mileage range; leaf (station) records are keyed by their parent
 * unit. Sync methods read the newest local sort value as a cursor, request up to 200 items after
 * it through ItemsRequest, and hand the reply to a page callback built with this repository. The
 * static helpers take the repository explicitly and call the matching instance method. Refresh
 * methods delete local rows before syncing, and check methods ask for one item only. A
 * JSONException while building a request means no request is sent and the listener is not called.
 */
package unnamed;

import android.content.ContentValues;

import com.cynoria.sdk.core.modules.application.transform.cynoria_transform;
import com.cynoria.sdk.cynoria_callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WBS单元/车站数据仓库
 * 负责通过远程接口拉取 WBS 数据并写入本地 SQLite
 */
public class WbsDataRepository {

    /**
     * 刷新单元数据：清空本地 WBS 单元表，重新同步
     *
     * @param listener 回调
     */
    public void refreshUnits(cynoria_callback listener) {
        // 先清空本地 WBS 单元记录
        new DatabaseHelper().deleteForUser(DatabaseSchema.WbsTable.tableName);

        // 再从远端拉取最新数据
        syncUnits(listener);
    }

    /**
     * 同步单元数据（每次最多 200 条）
     *
     * @param listener 回调
     */
    public final void syncUnits(final cynoria_callback listener) {
        try {
            JSONObject conditionObj = new JSONObject();
            conditionObj.put(QueryKeys.level, "unit");

            JSONObject paramsObj = new JSONObject();
            paramsObj.put(FilterValues.size, 200); // 一次最多 200 条
            paramsObj.put(FilterValues.type, FilterValues.next);
            // 本地已有记录时附带 sort 参数
            JSONArray sortResults = new DatabaseHelper().loadLatestArray(DatabaseSchema.WbsTable.tableName);

            // The sort array of the newest local unit becomes the cursor, so the request continues
            // after data already stored. When that array is empty, no sort is sent and the first
            // page is requested.
            if (sortResults.length() > 0) {
                paramsObj.put(FilterValues.sort, sortResults);
            }

            // WbsPageCallback receives the reply along with this repository and the listener; the
            // listener is never called directly from this method.
            new ItemsRequest().search(conditionObj, paramsObj,
                    new WbsPageCallback(this, listener));

        } catch (JSONException e) {
            // 忽略
        }
    }

    /**
     * Static form with the repository passed in; it issues the same request as syncUnits.
     */
    public static void syncUnitsOf(WbsDataRepository repo, cynoria_callback listener) {
        repo.syncUnits(listener);
    }

    /**
     * 检查单元数据（只请求 1 条）
     *
     * @param listener 回调
     */
    public void checkUnits(cynoria_callback listener) {
        try {
            ItemsRequest httpClient = new ItemsRequest();

            JSONObject conditionObj = new JSONObject();
            conditionObj.put(QueryKeys.level, "unit");

            // Sends size 1 with no type or sort, so only the first item in the default order is
            // requested; WbsChangeCheckCallback receives the reply.
            httpClient.search(conditionObj, new JSONObject().put(FilterValues.size, 1),
                    new WbsChangeCheckCallback(this, listener));

        } catch (JSONException e) {
            // 忽略
        }
    }

    /**
     * 按 WBS id 查询（只请求 1 条）
     *
     * @param wbsId    WBS id
     * @param listener 回调
     */
    public void queryByWbsId(String wbsId, cynoria_callback listener) {
        try {
            JSONObject conditionObj = new JSONObject();
            // The WBS id is put in as given; with org.json, putting a null value leaves the key
            // out of the condition.
            conditionObj.put(QueryKeys.wbsId, wbsId);

            JSONObject paramsObj = new JSONObject();
            paramsObj.put(FilterValues.size, 1);
            paramsObj.put(FilterValues.type, FilterValues.next);

            new ItemsRequest().search(conditionObj, paramsObj,
                    new WbsIdQueryCallback(this, listener));

        } catch (JSONException e) {
            // 忽略
        }
    }

    public static boolean saveUnit(WbsDataRepository repo, JSONObject unitData) {
        return repo.insertUnit(unitData);
    }

    /**
     * 单条保存 WBS 单元记录
     *
     * @param unitData 服务器返回的单条 WBS 数据
     * @return true 插入成功
     */
    public final boolean insertUnit(JSONObject unitData) {

        try {
            // Both nested objects are required; without either one the item is rejected before any
            // field is read.
            if (unitData.isNull(QueryKeys.wbs) || unitData.isNull(QueryKeys.cache)) {
                return false;
            }

            JSONObject wbsObj = unitData.getJSONObject(QueryKeys.wbs);
            JSONObject cacheObj = unitData.getJSONObject(QueryKeys.cache);

            // ---- 提取字段 ----
            String idKey = "";
            // Optional text fields default to an empty string, so missing keys still produce a
            // row, with empty columns rather than nulls.
            if (!unitData.isNull(QueryKeys.idKey)) {
                idKey = unitData.getString(QueryKeys.idKey);
            }

            String projectId = "";
            if (!unitData.isNull(QueryKeys.projectId)) {
                projectId = unitData.getString(QueryKeys.projectId);
            }

            String unitType = "";
            if (!cacheObj.isNull(QueryKeys.unitType)) {
                unitType = cacheObj.getString(QueryKeys.unitType);
            }

            // wbsId is the id inside the nested wbs object, separate from the item's top-level id
            // stored as idKey.
            String wbsId = "";
            if (!wbsObj.isNull(QueryKeys.idKey)) {
                wbsId = wbsObj.getString(QueryKeys.idKey);
            }

            // ---- 拆分 nameKey，结果须恰好为两部分 ----
            String nameKey = "";
            String enName = "";
            String firstChar = "";

            if (!wbsObj.isNull(QueryKeys.nameKey)) {
                nameKey = wbsObj.getString(QueryKeys.nameKey);
                // The two derived name columns are filled only when buildSearchTerms returns
                // exactly two entries. Any other length, or null, leaves both empty, while nameKey
                // itself is still stored.
                JSONArray parts = SearchKeyBuilder.buildSearchTerms(nameKey);

                if (parts != null && parts.length() == 2) {
                    enName = parts.getString(0);
                    firstChar = parts.getString(1);
                }
            }

            String codeDesc = "";
            if (!wbsObj.isNull(QueryKeys.codeDesc)) {
                codeDesc = wbsObj.getString(QueryKeys.codeDesc);
            }

            String idPathArray = "[]";
            if (!cacheObj.isNull(QueryKeys.idPathArray)) {
                // Stored as the JSON text of whatever value is present, so an array keeps its
                // brackets; a missing value falls back to the text [].
                idPathArray = cacheObj.get(QueryKeys.idPathArray).toString();
            }

            String sectionId = "";
            if (!unitData.isNull(QueryKeys.sectionId)) {
                sectionId = unitData.getString(QueryKeys.sectionId);
            }

            // ---- 从 points 数组中提取 alignmentId / 起止里程 ----
            String alignmentId = "";
            // The value -1 marks a mileage that was not read. It never reaches the table: unless
            // all three point fields are present, alignmentId stays empty and the item is rejected
            // below.
            double startNumber = -1.0;
            double endNumber = -1.0;
            String points = "[]";

            if (!unitData.isNull(QueryKeys.points)) {
                Object pointsValue = unitData.get(QueryKeys.points);
                // points is kept only when it is a JSON array. Any other type leaves the text []
                // and no alignment, so the item is rejected later.
                if (pointsValue != null && pointsValue instanceof JSONArray) {
                    points = pointsValue.toString();

                    JSONArray pointArray = new JSONArray(points);

                    // 只取第一个 point 上的信息
                    if (pointArray.length() > 0) {
                        JSONObject pointObj = pointArray.getJSONObject(0);

                        // All three keys must be non-null on the first point; a point that has
                        // only some of them counts the same as one with none.
                        if (!pointObj.isNull(QueryKeys.alignmentId)
                                && !pointObj.isNull(QueryKeys.startNumber)
                                && !pointObj.isNull(QueryKeys.endNumber)) {
                            alignmentId = pointObj.getString(QueryKeys.alignmentId);
                            startNumber = pointObj.getDouble(QueryKeys.startNumber);
                            endNumber   = pointObj.getDouble(QueryKeys.endNumber);
                        }
                    }
                }
            }

            String sources = "";
            if (!unitData.isNull(QueryKeys.sources)) {
                // sources is serialized with MiscUtils.toJsonString, unlike the other JSON
                // columns, which use toString.
                sources = MiscUtils.toJsonString(unitData.get(QueryKeys.sources));
            } else {
                sources = "[]";
            }

            String modifyTime = "";
            if (!unitData.isNull(QueryKeys.modifyTime)) {
                modifyTime = unitData.get(QueryKeys.modifyTime).toString();
            }

            String sort = "";
            if (!unitData.isNull(QueryKeys.sort)) {
                Object sortValue = unitData.get(QueryKeys.sort);
                // sort is kept as text only when it is a JSON array; any other type is stored as
                // [].
                if (sortValue != null && sortValue instanceof JSONArray) {
                    sort = sortValue.toString();
                } else {
                    sort = "[]";
                }
            } else {
                sort = "[]";
            }

            // A unit without an alignment id is never stored, because the bounding box below needs
            // it.
            if (StringUtils.isNullOrEmpty(alignmentId)) {
                return false;
            }

            // ---- 通过坐标转换算出包围盒 ----
            // 使用 cynoria_transform.getCoordsByStationSyn() 做里程→经纬度转换
            cynoria_transform transform = new cynoria_transform();

            // 将里程桩号转换为经纬度坐标
            JSONObject coordStart = transform.getCoordsByStationSyn(alignmentId, startNumber);
            // Both ends are converted on the same alignment. Each reply needs status true and a
            // data object with longitude and latitude; otherwise the item is rejected, or a
            // JSONException ends the method with false.
            JSONObject coordEnd = transform.getCoordsByStationSyn(alignmentId, endNumber);

            boolean startFlag = coordStart.getBoolean(ResponseKeys.status);
            boolean endFlag = coordEnd.getBoolean(ResponseKeys.status);

            if (!startFlag || !endFlag) {
                return false;
            }

            JSONObject startData = coordStart.getJSONObject(ResponseKeys.data);
            JSONObject endData = coordEnd.getJSONObject(ResponseKeys.data);

            // 将经纬度转换为墨卡托坐标（minX/minY/maxX/maxY）
            double[] startMercator = MercatorProjection.lonLatToMercator(
                    startData.getDouble(ResponseKeys.longitude), startData.getDouble(ResponseKeys.latitude));
            double[] endMercator = MercatorProjection.lonLatToMercator(
                    endData.getDouble(ResponseKeys.longitude), endData.getDouble(ResponseKeys.latitude));

            // Each projected point must have exactly two values, x then y; any other length
            // rejects the item.
            if (startMercator.length != 2 || endMercator.length != 2) {
                return false;
            }

            // 保证 minX <= maxX，minY <= maxY
            double startX = startMercator[0];
            double startY = startMercator[1];
            double endX = endMercator[0];
            double endY = endMercator[1];

            double minXValue, maxXValue, minYValue, maxYValue;
            // Example: a start of (120, 30) and an end of (100, 45) give minX 100, maxX 120, minY
            // 30 and maxY 45. The box is the same whichever end of the range comes first.
            if (startX > endX) {
                minXValue = endX;
                maxXValue = startX;
            } else {
                minXValue = startX;
                maxXValue = endX;
            }
            if (endY > startY) {
                minYValue = startY;
                maxYValue = endY;
            } else {
                minYValue = endY;
                maxYValue = startY;
            }

            // ---- 写入数据库 ----
            ContentValues contentValues = new ContentValues();
            contentValues.put(QueryKeys.idKey, idKey);
            contentValues.put(QueryKeys.projectId, projectId);
            contentValues.put(QueryKeys.unitType, unitType);
            contentValues.put(QueryKeys.wbsId, wbsId);
            contentValues.put(QueryKeys.nameKey, nameKey);
            contentValues.put(QueryKeys.enName, enName);
            contentValues.put(QueryKeys.firstChar, firstChar);
            contentValues.put(QueryKeys.codeDesc, codeDesc);
            contentValues.put(QueryKeys.idPathArray, idPathArray);
            contentValues.put(QueryKeys.sectionId, sectionId);
            contentValues.put(QueryKeys.points, points);
            contentValues.put(QueryKeys.sources, sources);
            contentValues.put(QueryKeys.modifyTime, modifyTime);
            contentValues.put(QueryKeys.sort, sort);
            contentValues.put(QueryKeys.alignmentId, alignmentId);
            contentValues.put(QueryKeys.startNumber, Double.valueOf(startNumber));
            contentValues.put(QueryKeys.endNumber, Double.valueOf(endNumber));
            contentValues.put(QueryKeys.minX, Double.valueOf(minXValue));
            contentValues.put(QueryKeys.minY, Double.valueOf(minYValue));
            contentValues.put(QueryKeys.maxX, Double.valueOf(maxXValue));
            contentValues.put(QueryKeys.maxY, Double.valueOf(maxYValue));

            DatabaseHelper databaseOperation = new DatabaseHelper();
            String tableName = DatabaseSchema.WbsTable.tableName;
            long rowId = databaseOperation.insert(tableName, contentValues);

            // Only a positive row id counts as success; any other return value, like every earlier
            // rejection, falls through to false.
            if (rowId > 0) {
                return true;
            }

        } catch (JSONException e) {
            // 忽略
        }

        return false;

    }

    /**
     * 刷新某个单元下的车站列表：先删除该 unitId 的旧车站记录，再重新拉取
     *
     * @param unitId   所属单元 ID（WBS id）
     * @param listener 回调
     */
    public void syncStationUnits(String unitId, final cynoria_callback listener) {
        List<String> key = new ArrayList<>();
        key.add(QueryKeys.unitId);

        List<String> val = new ArrayList<>();
        val.add(unitId);

        // Only leaf rows whose unitId equals the given id are removed, so stations under other
        // units remain. Removal happens before the sync so that the cursor read in
        // syncStationRecords comes from the table after deletion.
        new DatabaseHelper().deleteWhere(DatabaseSchema.WbsIsLeafTable.tableName, key, val);
        syncStationRecords(unitId, listener);

    }

    public static void syncStationRecordsOf(WbsDataRepository repo, String unitId, cynoria_callback listener) {
        repo.syncStationRecords(unitId, listener);
    }

    /**
     * 同步某个单元下的车站（叶子节点）列表（每次最多 200 条）
     *
     * @param unitId   单元 ID
     * @param listener 回调
     */
    public final void syncStationRecords(final String unitId, final cynoria_callback listener) {
        try {
            JSONObject conditionObj = new JSONObject();
            conditionObj.put(QueryKeys.isLeaf, true); // 只取叶子节点（车站）
            conditionObj.put(QueryKeys.idPathArray, unitId);

            JSONObject paramsObj = new JSONObject();
            paramsObj.put(FilterValues.size, 200); // 一次最多 200 条
            paramsObj.put(FilterValues.type, FilterValues.next);
            // 按 unitId 过滤，拼接 WHERE 条件（单引号转义）
            String filter = " AND " + QueryKeys.unitId + "='" + String.valueOf(unitId).replace("'", "''") + "'";
            // The cursor is the newest sort among this unit's local leaves only, so each unit
            // pages independently of the others.
            JSONArray sortArr = new DatabaseHelper()
                    .loadLatestArrayWhere(DatabaseSchema.WbsIsLeafTable.tableName, filter);

            if (sortArr.length() > 0) {
                paramsObj.put(FilterValues.sort, sortArr);
            }

            // The same filter string and unit id are handed to WbsLeafPageCallback together with
            // the listener.
            new ItemsRequest().search(conditionObj, paramsObj,
                    new WbsLeafPageCallback(this, listener, unitId, filter));

        } catch (JSONException e) {
            // 忽略
        }

    }

    /**
     * 存在性检查（只请求 1 条）
     *
     * @param unitId   单元 ID
     * @param listener 回调
     */
    public void fetchStationRecords(String unitId, final cynoria_callback listener) {
        try {
            ItemsRequest httpClient = new ItemsRequest();

            JSONObject conditionObj = new JSONObject();
            conditionObj.put(QueryKeys.isLeaf, true);
            conditionObj.put(QueryKeys.idPathArray, unitId);

            // A single-item request with no type or sort; WbsLeafCountCheckCallback receives the
            // unit id along with the reply.
            httpClient.search(conditionObj, new JSONObject().put(FilterValues.size, 1),
                    new WbsLeafCountCheckCallback(this, unitId, listener));

        } catch (JSONException e) {
            // 忽略
        }

    }

    public static boolean saveStationOf(WbsDataRepository repo, String unitId, JSONObject stationData) {
        return repo.saveStation(unitId, stationData);
    }

    /**
     * 保存车站（叶子节点）记录到数据库
     *
     * @param unitId     所属单元 ID
     * @param stationData 服务器返回的单条车站数据
     * @return true 插入成功
     */
    public final boolean saveStation(String unitId, JSONObject stationData) {
        // 与单元保存类似，但不计算包围盒
        try {
            // Requires the same nested objects as insertUnit, but has no alignment or bounding-box
            // step. An item that passes this check is inserted even when every optional field is
            // missing.
            if (stationData.isNull(QueryKeys.wbs) || stationData.isNull(QueryKeys.cache)) {
                return false;
            }

            JSONObject wbsObj = stationData.getJSONObject(QueryKeys.wbs);
            JSONObject cacheObj = stationData.getJSONObject(QueryKeys.cache);

            String idKey = "";
            if (!stationData.isNull(QueryKeys.idKey)) {
                idKey = stationData.getString(QueryKeys.idKey);
            }

            String projectId = "";
            if (!stationData.isNull(QueryKeys.projectId)) {
                projectId = stationData.getString(QueryKeys.projectId);
            }

            String unitType = "";
            if (!cacheObj.isNull(QueryKeys.unitType)) {
                unitType = cacheObj.getString(QueryKeys.unitType);
            }

            String wbsId = "";
            if (!wbsObj.isNull(QueryKeys.idKey)) {
                wbsId = wbsObj.getString(QueryKeys.idKey);
            }

            String wbsCode = ""; // 车站数据用 code，而非 codeDesc
            if (!wbsObj.isNull(QueryKeys.code)) {
                wbsCode = wbsObj.getString(QueryKeys.code);
            }

            String idPathArray = "[]";
            if (!cacheObj.isNull(QueryKeys.idPathArray)) {
                idPathArray = cacheObj.get(QueryKeys.idPathArray).toString();
            }

            String points = "[]";
            if (!stationData.isNull(QueryKeys.points)) {
                // Unlike insertUnit, points is stored as the text of any value type, not only
                // arrays.
                points = stationData.get(QueryKeys.points).toString();
            }

            String sources = "[]";
            if (!stationData.isNull(QueryKeys.sources)) {
                sources = MiscUtils.toJsonString(stationData.get(QueryKeys.sources));
            }

            String modifyTime = "";
            if (!stationData.isNull(QueryKeys.modifyTime)) {
                modifyTime = stationData.get(QueryKeys.modifyTime).toString();
            }

            String sort = "[]";
            if (!stationData.isNull(QueryKeys.sort)) {
                Object oValue = stationData.get(QueryKeys.sort);
                if (oValue != null && oValue instanceof JSONArray) {
                    sort = oValue.toString();
                }
            }

            ContentValues contentValues = new ContentValues();
            contentValues.put(QueryKeys.idKey, idKey);
            contentValues.put(QueryKeys.projectId, projectId);
            contentValues.put(QueryKeys.unitType, unitType);
            // unitId comes from the argument rather than from the item, so the row records the
            // unit passed by the caller.
            contentValues.put(QueryKeys.unitId, unitId);
            contentValues.put(QueryKeys.wbsId, wbsId);
            contentValues.put(QueryKeys.wbsCode, wbsCode);
            contentValues.put(QueryKeys.idPathArray, idPathArray);
            contentValues.put(QueryKeys.points, points);
            contentValues.put(QueryKeys.sources, sources);
            contentValues.put(QueryKeys.modifyTime, modifyTime);
            contentValues.put(QueryKeys.sort, sort);

            DatabaseHelper databaseOperation = new DatabaseHelper();
            String tableName = DatabaseSchema.WbsIsLeafTable.tableName;
            long rowId = databaseOperation.insert(tableName, contentValues);

            if (rowId > 0) {
                return true;
            }

        } catch (JSONException e) {
            // 忽略
        }

        return false;
    }

    public void queryRecords(JSONArray stationIdArray, JSONArray records,
                             final cynoria_callback listener) {
        try {
            JSONArray sourceArray = new JSONArray();
            // The source list holds one path, QueryKeys.wbs and QueryKeys.code joined with a dot.
            sourceArray.put(QueryKeys.wbs + "." + QueryKeys.code);

            JSONObject conditionObj = new JSONObject();
            // The whole station id array is sent as one condition, unlike the single unit id used
            // by the sync methods.
            conditionObj.put(QueryKeys.idPathArray, stationIdArray);
            conditionObj.put(FilterValues.sourceArray, sourceArray);
            conditionObj.put(FilterValues.isLeaf, true);

            JSONObject paramsObj = new JSONObject();
            // Pages here hold up to 500 items, more than the 200 used for syncing.
            paramsObj.put(FilterValues.size, 500);

            // 以最后一条记录的 sort 作为分页起点
            if (records.length() > 0) {
                // Example: with three records, the cursor is the sort of the third record. An
                // empty records array, or a last record without sort, requests the first page. No
                // type is sent alongside the sort here.
                JSONObject lastRecord = records.getJSONObject(records.length() - 1);
                if (!lastRecord.isNull(QueryKeys.sort)) {
                    paramsObj.put(FilterValues.sort, lastRecord.get(QueryKeys.sort));
                }
            }

            // records and stationIdArray are handed to QueryRecordsCallback together with the
            // listener.
            new ItemsRequest().search(conditionObj, paramsObj,
                    new QueryRecordsCallback(this, listener, records, stationIdArray));

        } catch (JSONException e) {
            // 忽略
        }
    }

}
