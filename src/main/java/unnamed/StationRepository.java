/*
 * Keeps two local station tables in step with a remote item search and answers offline queries
 * against them. The sync methods build a request object (the filter) and an options object (page
 * size, paging type and, when local rows exist, the newest local sort value as the starting
 * point). They then pass both to ItemSearchRequest together with a callback that holds this
 * repository. insertRecord flattens a remote record into a row of the station table, deriving a
 * Mercator bounding box from the start, end and midpoint stakes of its first child.
 * insertStationRecord writes child records, tagged with their parent station key, into the leaf
 * table. The six query methods build SQL text by concatenation, scope it to the current project ID
 * and quote-escape caller strings through escapeSql. queryNearby, searchByText and queryContaining
 * also parse the stored children text back into a JSONArray.
 */
package unnamed;

import android.content.ContentValues;

import com.cynoria.sdk.core.modules.application.transform.cynoria_transform;
import com.cynoria.sdk.cynoria_callback;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站点数据存取类，具体负责以下内容：
 * （1）同步远程站点数据至本地站点表，并提供对该表的本地查询；
 * （2）按站点同步其下级站点数据至本地站点明细表，并提供对该表的本地查询。
 */
public class StationRepository {
    /**
     * 静态转调 {@link #insertRecord(JSONObject)}。
     */
    public static boolean callInsertRecord(StationRepository repository, JSONObject data) {
        // Passes the call straight through, so the result is exactly insertRecord's: false for
        // records lacking ebs, cache, mileage data or resolvable coordinates.
        return repository.insertRecord(data);
    }

    /**
     * 分页同步所有站点数据至本地站点表，每次请求 200 条。
     */
    public final void syncTable(cynoria_callback callback) {
        // A JSONException while the request is being built ends the method with nothing sent, and
        // the callback is not invoked from here.
        try {
            // 0. 构建检索条件。
            JSONObject request = new JSONObject();
            // 0.1. 检索站点数据。
            request.put(QueryKeys.parentId, "-1");

            // 1. 设置过滤项。
            JSONObject options = new JSONObject();
            // 1.1. 设置分页信息，每次读取200条数据！
            options.put(RequestKeys.size, 200);
            // 1.2. 设置以“分页”的方式，请求数据。
            options.put(RequestKeys.type, RequestKeys.next);
            // 1.3. 本地已有数据时，以其排序值作为请求起点。
            JSONArray sortArray = new DatabaseHelper().loadLatestArray(DatabaseSchema.EbsTable.tableName);
            // The sort key is sent only when the local helper returns a non-empty array, so a
            // request against an empty table carries no starting point.
            if(sortArray.length() > 0){
                options.put(RequestKeys.sort, sortArray);
            }

            // 2. 发送请求，获取数据。
            new ItemSearchRequest().searchItems(request, options, new BatchValidationCallback(this, callback));

        } catch (JSONException e) { // 数据异常
        }
    }

    /**
     * 清空原有所有站点数据，并同步！
     */
    public void clearAndSyncTable(cynoria_callback callback) {
        // 1. 先清空本地站点表中的数据！
        new DatabaseHelper().deleteForUser(DatabaseSchema.EbsTable.tableName);

        // 2. 开始同步远程站点数据！
        syncTable(callback);
    }

    /**
     * 静态转调 {@link #syncTable(cynoria_callback)}。
     */
    public static void callSyncTable(StationRepository repository, cynoria_callback callback) {
        // Delegates unchanged to syncTable with the same callback.
        repository.syncTable(callback);
    }

    /**
     * 静态转调 {@link #insertStationRecord(String, JSONObject)}。
     */
    public static boolean callInsertStationRecord(StationRepository repository, String stationKey, JSONObject data) {
        return repository.insertStationRecord(stationKey, data);
    }

    /**
     * 清空原有指定站点数据，并同步！
     */
    public void clearAndSyncStation(String stationKey, cynoria_callback callback) {
        // 1. 先清空该站点在本地可能存在的数据！
        String columnName = QueryKeys.unitId;
        // The helper takes the delete condition as parallel lists of column names and values. Here
        // a single pair limits the delete to rows whose unitId equals stationKey, so children
        // synced under other stations stay in the leaf table.
        List<String> columnNames = new ArrayList<>();
        columnNames.add(columnName);
        List<String> columnValues = new ArrayList<>();
        columnValues.add(stationKey);
        // This must run before syncByStation, because that method reads its paging start from
        // these same leaf-table rows for this station.
        new DatabaseHelper().deleteWhere(DatabaseSchema.EbsIsLeafTable.tableName, columnNames, columnValues);

        // 2. 开始同步远程站点数据！
        syncByStation(stationKey, callback);
    }

    /**
     * 静态转调 {@link #syncByStation(String, cynoria_callback)}。
     */
    public static void callSyncByStation(StationRepository repository, String stationKey, cynoria_callback callback) {
        // Delegates unchanged to syncByStation.
        repository.syncByStation(stationKey, callback);
    }

    /**
     * 请求站点数据中的第一条记录。
     */
    public void requestNewest(cynoria_callback callback) {
        // Uses the same parent filter as syncTable, but asks for a single record with no paging
        // type or sort value, and hands the response to NewestStationCheckCallback.
        try {
            // 0. 构建检索条件。
            JSONObject request = new JSONObject();
            // 0.1. 检索站点数据。
            request.put(QueryKeys.parentId, "-1");

            // 1. 设置过滤项。
            JSONObject options = new JSONObject();
            // 1.1. 设置分页信息，只读取1条数据！
            options.put(RequestKeys.size, 1);

            // 2. 发送请求，并验证数据。
            ItemSearchRequest searchRequest = new ItemSearchRequest();
            searchRequest.searchItems(request, options, new NewestStationCheckCallback(this, callback));
        } catch (JSONException e) { // 数据异常
        }
    }

    /**
     * 向本地数据库插入一条用于描述站点数据的记录。
     */
    public final boolean insertRecord(JSONObject data) {
        try {
            // Both the ebs and cache objects are required. A record missing either returns false
            // before any column is read.
            if (data.isNull(QueryKeys.ebs) || data.isNull(QueryKeys.cache)) return false;

            JSONObject ebs = data.getJSONObject(QueryKeys.ebs);
            JSONObject cache = data.getJSONObject(QueryKeys.cache);

            // 主键（String）。
            String idKey = data.isNull(QueryKeys.idKey) ? "" : data.getString(QueryKeys.idKey);
            // 项目 id（String）。
            String projectId = data.isNull(QueryKeys.projectId) ? "" : data.getString(QueryKeys.projectId);
            // 数据类型（String）。
            String unitType = cache.isNull(QueryKeys.unitType) ? "" : cache.getString(QueryKeys.unitType);
            // ebs id（String）。
            String ebsId = ebs.isNull(QueryKeys.idKey) ? "" : ebs.getString(QueryKeys.idKey);
            // 站点名称（String）。
            String nameKey = "";
            // 由站点名称生成的两个检索词
            String firstChar = "";
            String enName = "";
            // nameKey and its two search terms stay empty strings when ebs has no name.
            if (!ebs.isNull(QueryKeys.nameKey)) {
                nameKey = ebs.getString(QueryKeys.nameKey);

                // 根据站点名称，生成检索词。
                JSONArray searchArray =SearchKeyBuilder.buildSearchTerms(nameKey);
                // The helper's result is used only when it has exactly two entries: index 0 goes
                // to enName and index 1 to firstChar. Any other length, or null, leaves both
                // empty.
                if ((searchArray != null) && (searchArray.length() == 2)) {
                    enName = searchArray.getString(0);
                    firstChar = searchArray.getString(1);
                }
            }
            // 站点类别（String）。
            String typeDesc = ebs.isNull(QueryKeys.typeDesc) ? "" : ebs.getString(QueryKeys.typeDesc);
            // 父站点链（JSONArray）。
            String idPathArray = "[]";
            // Whatever value cache holds for the parent chain is stored as its JSON text. The
            // default is the literal "[]".
            if (!cache.isNull(QueryKeys.idPathArray)) idPathArray = cache.get(QueryKeys.idPathArray).toString();
            // 分段号（String）
            String sectionId = "";
            if (!data.isNull(QueryKeys.sectionId)) sectionId = data.getString(QueryKeys.sectionId);
            // 子站点集合（JSONArray）
            Object childrenObject = "[]";
            // The default is a String, so a record with no children fails the JSONArray check
            // below and is stored as "[]".
            if (!data.isNull(QueryKeys.children)) childrenObject = data.get(QueryKeys.children);
            String children = "[]";
            // 里程桩号
            String alignmentId = "";
            double startNumber = -1.00;
            double endNumber = -1.00;
            // 只有当第一个子站点同时具有 alignmentId、startNumber 和 endNumber 属性时，才使用该数据！
            if (childrenObject != null && childrenObject instanceof JSONArray) {
                // Only array-valued children are kept as text. A non-array value is ignored, and
                // children stays "[]".
                children = childrenObject.toString();

                // The text is parsed into a fresh array, and only element 0 is inspected for
                // mileage data.
                JSONArray childrenArray = new JSONArray(children);
                if (childrenArray.length() > 0){
                    JSONObject targetChild = childrenArray.getJSONObject(0);
                    // Mileage is taken only when all three keys are non-null on the first child.
                    // Otherwise alignmentId stays empty and both stakes stay -1.0, and the record
                    // is rejected after the values are assembled.
                    if(!targetChild.isNull(QueryKeys.alignmentId) && !targetChild.isNull(QueryKeys.startNumber) && !targetChild.isNull(QueryKeys.endNumber)){
                        alignmentId = targetChild.getString(QueryKeys.alignmentId);
                        startNumber = targetChild.getDouble(QueryKeys.startNumber);
                        endNumber = targetChild.getDouble(QueryKeys.endNumber);
                    }
                }
            }
            // 站点标识（String）。
            String siteId = "";
            // A siteId on the record itself wins. The cache's siteId is used only when the
            // top-level one is absent or empty.
            if (!data.isNull(QueryKeys.siteId)) siteId = data.get(QueryKeys.siteId).toString();
            // 站点标识为空时，取自 cache 中的站点标识！
            if(StringUtils.isNullOrEmpty(siteId) && !cache.isNull(QueryKeys.siteId)) {
                siteId = cache.getString(QueryKeys.siteId);
            }
            // 地域标识（String）。
            String regionId = "";
            if (!data.isNull(QueryKeys.regionId)) regionId = data.get(QueryKeys.regionId).toString();
            // 修改时间（String）。
            String modifyTime = "";
            if (!data.isNull(QueryKeys.modifyTime)) modifyTime = data.get(QueryKeys.modifyTime).toString();
            // 排序数组（JSONArray）
            Object sort = "[]";
            if (!data.isNull(QueryKeys.sort)) {
                sort = data.get(QueryKeys.sort);
                // Any non-array sort value is replaced by the text "[]". The sort column therefore
                // holds array JSON text in every case.
                if (sort == null || !(sort instanceof JSONArray)) sort = "[]";
            }

            // 列值：组合为数据对象。
            ContentValues values = new ContentValues();
            // All text columns are filled before the mileage check. A record rejected there simply
            // discards these values.
            values.put(QueryKeys.idKey, idKey);
            values.put(QueryKeys.projectId, projectId);
            values.put(QueryKeys.unitType, unitType);
            values.put(QueryKeys.ebsId, ebsId);
            values.put(QueryKeys.nameKey, nameKey);
            values.put(QueryKeys.enName, enName);
            values.put(QueryKeys.firstChar, firstChar);
            values.put(QueryKeys.typeDesc, typeDesc);
            values.put(QueryKeys.idPathArray, idPathArray);
            values.put(QueryKeys.sectionId, sectionId);
            values.put(QueryKeys.children, children);
            values.put(QueryKeys.siteId, siteId);
            values.put(QueryKeys.regionId, regionId);
            values.put(QueryKeys.modifyTime, modifyTime);
            values.put(QueryKeys.sort, sort.toString());
            values.put(QueryKeys.alignmentId, alignmentId);
            values.put(QueryKeys.startNumber, startNumber);
            values.put(QueryKeys.endNumber, endNumber);

            // 没有里程信息的站点不予保存。
            if (StringUtils.isNullOrEmpty(alignmentId)) return false;

            // 最大/小 X/Y 值。
            double minX = 0, minY = 0, maxX = 0, maxY = 0;

            // +. 确定 startNumber、endNumber 所对应的坐标！
            cynoria_transform transformer = new cynoria_transform();
            // Each lookup result carries a boolean status and, on success, a data object holding
            // longitude and latitude. Records without an alignmentId have already returned false,
            // so both lookups receive one.
            JSONObject startPoint = transformer.getCoordsByStationSyn(alignmentId, startNumber);
            JSONObject endPoint = transformer.getCoordsByStationSyn(alignmentId, endNumber);

            // 坐标确定成功。
            boolean startSuccess = startPoint.getBoolean(ResponseKeys.status);
            boolean endSuccess = endPoint.getBoolean(ResponseKeys.status);
            // If either end fails to resolve, the whole record is rejected, so no row is written
            // with a partial box.
            if (startSuccess && endSuccess) {

                JSONObject startData = startPoint.getJSONObject(ResponseKeys.data);
                JSONObject endData = endPoint.getJSONObject(ResponseKeys.data);

                // 经度
                double longitude = startData.getDouble(ResponseKeys.longitude);
                // 纬度
                double latitude = startData.getDouble(ResponseKeys.latitude);
                double[] mercator = MercatorProjection.lonLatToMercator(longitude, latitude);
                // A projection result that is not a two-element array rejects the record. Index 0
                // is X and index 1 is Y.
                if (mercator.length != 2) return false;

                // 经纬度（已转换为墨卡托坐标！）
                double startX = mercator[0];
                double startY = mercator[1];

                // 经度
                longitude = endData.getDouble(ResponseKeys.longitude);
                // 纬度
                latitude = endData.getDouble(ResponseKeys.latitude);
                mercator = MercatorProjection.lonLatToMercator(longitude, latitude);
                if (mercator.length != 2) return false;

                // 经纬度（已转换为墨卡托坐标！）
                double endX = mercator[0];
                double endY = mercator[1];

                // 设置 minX、maxX
                if (startX > endX) {
                    // Each axis is ordered separately, which makes min ≤ max whichever way the
                    // stakes run. For example, startX 500 and endX 200 give minX 200 and maxX 500,
                    // independently of the Y ordering.
                    maxX = startX;
                    minX = endX;
                } else {
                    maxX = endX;
                    minX = startX;
                }

                // 设置 minY、maxY
                if (startY > endY) {
                    maxY = startY;
                    minY = endY;
                } else {
                    maxY = endY;
                    minY = startY;
                }
            } else {
                return false;
            }

            // 起止桩号不同且有效时，以两者中点的坐标扩展范围！
            if (startNumber != endNumber && startNumber != -1.00) {
                // For start 100 and end 300 the midpoint stake is 200. Its projected point can lie
                // outside the rectangle spanned by the two ends, for instance where the alignment
                // curves, so the box is widened to include it. When start equals end, no midpoint
                // is looked up.
                JSONObject middlePoint = transformer.getCoordsByStationSyn(alignmentId, (startNumber + endNumber) / 2.00);
                // A failed midpoint lookup rejects the record, just as a failed end lookup does.
                if (middlePoint.getBoolean(ResponseKeys.status)) {
                    JSONObject middleData = middlePoint.getJSONObject(ResponseKeys.data);

                    // 经度
                    double longitude = middleData.getDouble(ResponseKeys.longitude);
                    // 纬度
                    double latitude = middleData.getDouble(ResponseKeys.latitude);
                    // 传回的是经纬度坐标，需要转换为墨卡托坐标
                    double[] mercator = MercatorProjection.lonLatToMercator(longitude, latitude);
                    if (mercator.length != 2) return false;
                    double middleX = mercator[0];
                    double middleY = mercator[1];

                    // 重新设置 minX、maxX
                    if (middleX < minX) {
                        minX = middleX;
                    } else {
                        // The else branch still tests against maxX, so a midpoint beyond one edge
                        // moves only that edge. For example, a box with X 200..500 and middleX 550
                        // ends with minX 200 and maxX 550.
                        if (middleX > maxX) {
                            maxX = middleX;
                        }
                    }

                    // 重新设置 minY、maxY
                    if (middleY < minY) {
                        minY = middleY;
                    } else {
                        if (middleY > maxY) {
                            maxY = middleY;
                        }
                    }
                } else {
                    return false;
                }
            }

            // 最大/小 X/Y 值（均为墨卡托坐标！）
            values.put(QueryKeys.minX, minX);
            // The four box columns are stored in Mercator units. queryInBounds and queryNearby
            // compare against them in the same units.
            values.put(QueryKeys.minY, minY);
            values.put(QueryKeys.maxX, maxX);
            values.put(QueryKeys.maxY, maxY);

            // 3. 执行站点数据插入操作。
            DatabaseHelper databaseHelper = new DatabaseHelper();
            // The insert counts as successful only when the helper returns a positive value. Zero
            // or a negative value returns false.
            return 0 < databaseHelper.insert(DatabaseSchema.EbsTable.tableName, values);

        } catch (JSONException e) {
            // Any JSON key or type error while the record is being read turns into a false result
            // instead of propagating.
            return false;
        }
    }

    /**
     * 分页同步指定站点下的所有子站点数据，每次请求 200 条。
     */
    public final void syncByStation(String stationKey, cynoria_callback callback) {
        // Same paging scheme as syncTable (200 per page, next-page type), but the remote filter is
        // the parent-chain field matched against one station key.
        try {
            // 0. 构建检索条件。
            JSONObject request = new JSONObject();
            // 0.1. 检索站点数据。
            request.put(QueryKeys.idPathArray, stationKey);

            // 1. 设置过滤项。
            JSONObject options = new JSONObject();
            // 1.1. 设置分页信息，每次读取200条数据！
            options.put(RequestKeys.size, 200);
            // 1.2. 设置以“分页”的方式，请求数据。
            options.put(RequestKeys.type, RequestKeys.next);

            // 取出当前站点在本地数据的“排序”值，作为请求起点。
            String preCondition = " AND " + QueryKeys.unitId + "=" + "'" + escapeSql(stationKey) + "'";
            // preCondition is appended to the helper's own query text, which is why it begins with
            // AND. The identical string is also handed to StationSyncPageCallback, so later pages
            // use the same station scope.
            JSONArray sortArray = new DatabaseHelper().loadLatestArrayWhere(DatabaseSchema.EbsIsLeafTable.tableName, preCondition);
            if (sortArray.length() > 0) {
                options.put(RequestKeys.sort, sortArray);
            }

            // 2. 发送请求，并验证数据。
            new ItemSearchRequest().searchItems(request, options, new StationSyncPageCallback(this, callback, stationKey, preCondition));
        }catch (JSONException e){
        }
    }

    /**
     * 请求指定站点下的第一条子站点记录。
     */
    public void requestByStation(String stationKey, cynoria_callback callback) {
        // Same filter as syncByStation, but a single record is requested with no sort value.
        // LeafCountCheckCallback receives the station key together with the caller's callback.
        try {
            // 0. 构建检索条件。
            JSONObject request = new JSONObject();
            // 0.1. 检索站点数据。
            request.put(QueryKeys.idPathArray, stationKey);

            // 1. 设置过滤项。
            JSONObject options = new JSONObject();
            // 1.1. 设置分页信息，只读取1条数据！
            options.put(RequestKeys.size, 1);

            // 2. 发送请求，并验证数据。
            ItemSearchRequest searchRequest = new ItemSearchRequest();
            searchRequest.searchItems(request, options, new LeafCountCheckCallback(this, stationKey, callback));
        } catch (JSONException e) { // 数据异常
        }
    }

    /**
     * 向本地数据库插入一条用于描述指定站点下子站点的记录。
     */
    public final boolean insertStationRecord(String stationKey, JSONObject data) {
        // success stays false unless the insert actually runs and returns a positive value, so a
        // JSONException also yields false.
        boolean success = false;
        try {
            // Same requirement as insertRecord: both ebs and cache must be present.
            if (data.isNull(QueryKeys.ebs) || data.isNull(QueryKeys.cache)) return false;

            JSONObject ebs = data.getJSONObject(QueryKeys.ebs);
            JSONObject cache = data.getJSONObject(QueryKeys.cache);

            // 主键（String）。
            String idKey = data.isNull(QueryKeys.idKey) ? "" : data.getString(QueryKeys.idKey);
            // 项目 id（String）。
            String projectId = data.isNull(QueryKeys.projectId) ? "" : data.getString(QueryKeys.projectId);
            // 数据类型（String）。
            String unitType = cache.isNull(QueryKeys.unitType) ? "" : cache.getString(QueryKeys.unitType);
            // ebs id（String）。
            String ebsId = ebs.isNull(QueryKeys.idKey) ? "" : ebs.getString(QueryKeys.idKey);
            // 是否最终节点！
            boolean isLeaf = ebs.isNull(QueryKeys.isLeaf) ? false : ebs.getBoolean(QueryKeys.isLeaf);
            // 父站点链（JSONArray）。
            String idPathArray = "[]";
            if (!cache.isNull(QueryKeys.idPathArray))
                idPathArray = cache.get(QueryKeys.idPathArray).toString();
            // 子站点集合（JSONArray）
            String children = "[]";
            // Unlike insertRecord, children is stored as the text of whatever value is present,
            // array or not. No mileage or bounding box is computed, so rows are never rejected for
            // lacking them.
            if (!data.isNull(QueryKeys.children)) children = data.get(QueryKeys.children).toString();
            // 属性列表（JSONObject）
            String properties = "{}";
            if (!data.isNull(QueryKeys.properties)) properties = data.get(QueryKeys.properties).toString();
            // 站点标识（String）。
            String siteId = "";
            if (!data.isNull(QueryKeys.siteId)) siteId = data.get(QueryKeys.siteId).toString();
            // 站点标识为空时，取自 cache 中的站点标识！
            if(StringUtils.isNullOrEmpty(siteId) && !cache.isNull(QueryKeys.siteId)) {
                siteId = cache.getString(QueryKeys.siteId);
            }
            // 修改时间（String）。
            String modifyTime = "";
            if (!data.isNull(QueryKeys.modifyTime)) modifyTime = data.get(QueryKeys.modifyTime).toString();
            // 排序数组（JSONArray）
            Object sort = "[]";
            if (!data.isNull(QueryKeys.sort)) {
                sort = data.get(QueryKeys.sort);
                if (sort == null || !(sort instanceof JSONArray)) sort = "[]";
            }

            // 列值：组合为数据对象。
            ContentValues values = new ContentValues();
            values.put(QueryKeys.idKey, idKey);
            values.put(QueryKeys.projectId, projectId);
            values.put(QueryKeys.unitType, unitType);
            // unitId records which station this child was synced under. clearAndSyncStation
            // deletes by this column, and syncByStation reads its paging start by it.
            values.put(QueryKeys.unitId, stationKey);
            values.put(QueryKeys.ebsId, ebsId);
            // queryByNames selects leaf rows by comparing this column to 1.
            values.put(QueryKeys.isLeaf, isLeaf);
            values.put(QueryKeys.idPathArray, idPathArray);
            values.put(QueryKeys.children, children);
            values.put(QueryKeys.properties, properties);
            values.put(QueryKeys.siteId, siteId);
            values.put(QueryKeys.modifyTime, modifyTime);
            values.put(QueryKeys.sort, sort.toString());

            // 3. 执行站点数据插入操作。
            DatabaseHelper databaseHelper = new DatabaseHelper();
            success = 0 < databaseHelper.insert(DatabaseSchema.EbsIsLeafTable.tableName, values);
        } catch (JSONException e) {

        }
        return success;
    }

    /**
     * 获取给定站点编码中找到的第一个匹配项！
     */
    @SneakyThrows
    public JSONObject findFirstMatch(JSONArray codes) {
        // When no row matches, the method returns this empty object rather than null.
        JSONObject firstSite = new JSONObject();

        // 获取当前项目标识。
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        String idenKeys = "";
        // Builds a quoted, comma-separated list for the IN clause. For example, codes ["A1","B'2"]
        // become 'A1','B''2'.
        for (int i = 0; i < codes.length(); i++) {
            String targetKey = escapeSql(codes.getString(i));
            if (StringUtils.isNullOrEmpty(idenKeys)) {
                idenKeys = "'" + targetKey + "'";
            } else {
                idenKeys += (",'" + targetKey + "'");
            }
        }
        // 拼装查询 SQL
        String sql = "SELECT * FROM " + DatabaseSchema.EbsTable.tableName + " WHERE " + QueryKeys.projectId + " ='" + projectId + "' AND " + QueryKeys.ebsId + " IN (" + idenKeys + ")";
        // 执行查询操作
        DatabaseHelper databaseHelper = new DatabaseHelper();
        JSONArray result = databaseHelper.query(sql);
        if (result.length() > 0) {
            // Matching is by ebsId. When several rows match, the first row returned is used, and
            // the query gives no ORDER BY.
            firstSite = result.getJSONObject(0);
        }
        return firstSite;
    }

    /**
     * 线下库中查询与指定范围相交的所有站点数据！（范围为墨卡托坐标！）
     * 依照项目 ID
     * 依照给定范围的边缘点（最大、最小X、Y）
     * 可提供限制项：站点类型。(可选)
     * 最多限制条数。(可选)
     */
    public JSONArray queryInBounds(String unitType, double minX, double minY, double maxX, double maxY, int limit) {
        // 获取当前项目标识。
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        // 执行单表查询
        String sql = "SELECT * FROM " + DatabaseSchema.EbsTable.tableName + " WHERE " + QueryKeys.projectId
                + " = '" + projectId + "' AND (" +
                QueryKeys.minX + "<=" + MiscUtils.formatNumber(maxX, 6)
                + " AND " + QueryKeys.minY + "<=" + MiscUtils.formatNumber(maxY, 6)
                + " AND " + QueryKeys.maxX + ">=" + MiscUtils.formatNumber(minX, 6)
                + " AND " + QueryKeys.maxY + ">=" + MiscUtils.formatNumber(minY, 6) + ")";

        // 可提供限制项：站点类型。(可选)
        if (!StringUtils.isNullOrEmpty(unitType)) {
            // The preceding WHERE keeps a row when its box overlaps the query box on both axes
            // (row minX ≤ query maxX and row maxX ≥ query minX, and likewise for Y), so boxes that
            // only touch at an edge still match. The type filter is added only for a non-null,
            // non-empty type.
            sql += (" AND " + QueryKeys.unitType + "='" + escapeSql(unitType) + "'");
        }

        // 最多限制条数。(可选)
        if (limit > 0) {
            // A limit of zero or below adds no LIMIT clause and returns every match.
            sql += (" LIMIT " + limit);
        }

        // 执行查询操作
        DatabaseHelper databaseHelper = new DatabaseHelper();
        // Bounds arrive in Mercator units, the same units that insertRecord stored.
        return databaseHelper.query(sql);
    }

    /**
     * 线下库中按距离由近及远查询符合要求的站点数据！
     * 依照项目 ID
     * 依照给定的经纬度。
     * 可提供限制项：站点类型。(可选)
     * 可提供限制项：里程标识。(可选)
     * 最多限制条数。(可选)
     * 最多限制距离。(可选)
     */
    @SneakyThrows
    public JSONArray queryNearby(String unitType, double longitude, double latitude, String alignmentId, int limit, int maxDistance) {
        // 获取当前项目标识。
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        String tableName = DatabaseSchema.EbsTable.tableName;
        // 经纬度所对应的平面 X、Y 值！
        double[] mercator = MercatorProjection.lonLatToMercator(longitude, latitude);
        // The point is projected just as insertRecord projected the stakes, so distances are
        // computed in Mercator units. Index 0 is X and index 1 is Y.
        double mercatorX = mercator[0];
        double mercatorY = mercator[1];
        // 查询字段
        String projection = QueryKeys.nameKey + "," + QueryKeys.unitType + "," + QueryKeys.sectionId + "," + QueryKeys.children;
        // 点到站点范围的距离的平方（不开方）!
        String distanceString =
                // ( MAX( minX - X , 0 , X - maxX ) * MAX ( minX - X , 0 , X - maxX ) )
                "(max(" + QueryKeys.minX + "-" + mercatorX + ",0," + mercatorX + "-" + QueryKeys.maxX + ")*max(" + QueryKeys.minX + "-" + mercatorX + ",0," + mercatorX + "-" + QueryKeys.maxX + ")"
                // +
                + "+" +
                // ( MAX( minY - Y , 0 , Y - maxY ) * MAX ( minY - Y , 0 , Y - maxY ) )
                "max(" + QueryKeys.minY + "-" + mercatorY + ",0," + mercatorY + "-" + QueryKeys.maxY + ")*max(" + QueryKeys.minY + "-" + mercatorY + ",0," + mercatorY + "-" + QueryKeys.maxY + "))" +
                " AS " + QueryKeys.distance;

        // 执行查询。
        String sql = "SELECT " + projection + "," + distanceString + " FROM " + tableName
                + " WHERE " +
                // 当前项目 ID
                QueryKeys.projectId + "='" + projectId + "'";
        // 可提供限制项：站点类型。(可选)
        if (!StringUtils.isNullOrEmpty(unitType)) {
            // The distance column is the squared distance from the point to the nearest point of a
            // row's box. On each axis, the three-argument max yields the gap outside the box, or 0
            // inside it. For example, box X 100..200, Y 50..80 and the point (250, 60) give 50² +
            // 0² = 2500, and a point inside the box gives 0.
            sql += (" AND " + QueryKeys.unitType + "='" + escapeSql(unitType) + "'");
        }
        // 可提供限制项：里程标识。(可选)
        if (!StringUtils.isNullOrEmpty(alignmentId)) {
            // Restricts results to stations on one alignment. Only rows with a non-empty
            // alignmentId were written by insertRecord.
            sql += (" AND " + QueryKeys.alignmentId + "='" + escapeSql(alignmentId) + "'");
        }
        // 最多限制距离。(可选)
        if (maxDistance > 0) {
            // maxDistance is squared so it can be compared with the unsquared-root distance. For
            // example, 100 becomes 10000.0. Zero or below disables the radius filter.
            sql += (" AND " + QueryKeys.distance + "<=" + Math.pow(maxDistance, 2));
        }
        // 排序
        sql += (" ORDER BY " + QueryKeys.distance);
        // 最多限制条数。(可选)
        if (limit > 0) {
            // Rows come back nearest first because of the ORDER BY above. The limit then keeps
            // that many of the closest rows.
            sql += (" LIMIT " + limit);
        }

        // 执行查询操作
        DatabaseHelper databaseHelper = new DatabaseHelper();
        JSONArray result = databaseHelper.query(sql);
        for (int i = 0; i < result.length(); i++) {
            JSONObject jsonObject = result.getJSONObject(i);
            // The children column comes back as text and is replaced in place by a parsed
            // JSONArray. Under @SneakyThrows, a parse error propagates out unchecked.
            if (!jsonObject.isNull(QueryKeys.children)) {
                jsonObject.put(QueryKeys.children, new JSONArray(jsonObject.getString(QueryKeys.children)));
            }
        }
        return result;
    }

    /**
     * 依照给定的站点编码，模糊查询其下的最终节点。
     */
    public JSONArray queryByNames(List<String> codes, String fields) {
        // 获取当前项目标识。
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        // 执行单表查询
        String tableName = DatabaseSchema.EbsIsLeafTable.tableName;
        // A null or empty fields string selects every column. Otherwise the string is inserted
        // into the SELECT as written.
        String projection = StringUtils.isNullOrEmpty(fields) ? "*" : fields;

        // 执行查询。
        // 拼接查询串
        String subSql = "";
        // Each code becomes a substring match on the parent-chain text, and the matches are joined
        // with OR. For example, ["S1","S2"] gives idPathArray like '%S1%' OR idPathArray like
        // '%S2%'.
        for (int i = 0; i < codes.size(); i++) {
            String targetKey = escapeSql(codes.get(i));
            if (StringUtils.isNullOrEmpty(subSql)) {
                subSql = QueryKeys.idPathArray + " like '%" + targetKey + "%'";
            } else {
                subSql += (" OR " + QueryKeys.idPathArray + " like '%" + targetKey + "%'");
            }
        }

        // Only rows flagged as leaves for the current project are returned, namely those whose
        // chain text contains at least one of the codes.
        String sql = "SELECT " + projection + " FROM " + tableName
                + " WHERE " +
                // 当前项目 ID
                QueryKeys.projectId + " = '" + projectId + "'" +
                // 仅仅检索最终节点！
                " AND " + QueryKeys.isLeaf + "=1" +
                // 拼接查询串
                " AND (" + subSql + ")";

        // 执行查询操作
        DatabaseHelper databaseHelper = new DatabaseHelper();
        return databaseHelper.query(sql);
    }

    /**
     * 远程查询指定站点编码下的最终节点详情。
     */
    public void fetchRemoteDetails(JSONArray stationKeys, JSONArray stationCache, cynoria_callback callback) {
        try {
            // 0. 构建检索条件。
            // 0.1. 查询项。
            JSONArray sourceArray = new JSONArray();
            // Limits the returned fields to the properties index array, the cache's siteId and
            // unitType, and the top-level siteId, using dotted paths into nested objects.
            sourceArray.put(QueryKeys.properties + "."+QueryKeys.idxArray);
            sourceArray.put(QueryKeys.cache + "." + QueryKeys.siteId);
            sourceArray.put(QueryKeys.cache + "." + QueryKeys.unitType);
            sourceArray.put(QueryKeys.siteId);

            // 0.2. 检索条件
            JSONObject request = new JSONObject();
            // The whole stationKeys array is sent as the chain filter, whereas syncByStation sends
            // a single key.
            request.put(QueryKeys.idPathArray, stationKeys);
            // sourceArray
            request.put(RequestKeys.sourceArray, sourceArray);
            // 返回项中，仅仅返回终端站点！
            request.put(RequestKeys.isLeaf, true);

            // 1. 设置过滤项。
            JSONObject options = new JSONObject();
            // Pages hold 500 records. The starting point is the sort value of the last entry
            // already in stationCache, so an empty cache sends no sort value.
            options.put(RequestKeys.size, 500);
            if (stationCache.length() > 0) {
                JSONObject lastStation = stationCache.getJSONObject(stationCache.length() - 1);
                if (!lastStation.isNull(QueryKeys.sort)) {
                    options.put(RequestKeys.sort, lastStation.get(QueryKeys.sort));
                }
            }

            // PagingCallback receives the same cache and key array that shaped this request.
            new ItemSearchRequest().searchItems(request, options, new PagingCallback(this, callback, stationCache, stationKeys));

        } catch (JSONException e) {
        }
    }


    /**
     * 线下模糊查询站点!
     */
    @SneakyThrows
    public JSONArray searchByText(String searchText) {
        // 获取当前项目标识。
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        // 执行单表查询
        String tableName = DatabaseSchema.EbsTable.tableName;
        String projection =
                QueryKeys.nameKey
                        + "," + QueryKeys.children
                        + "," + QueryKeys.unitType
                        + "," + QueryKeys.sectionId;
        // Matching is case-insensitive because both the column and the text are lowercased, and a
        // substring of either the name or the enName search term counts. For example, "Ab" becomes
        // like '%ab%'. searchText must not be null.
        String subSql =
                "LOWER(" + QueryKeys.nameKey + ") like '%" + escapeSql(searchText.toLowerCase()) + "%'";
        // 同时匹配检索词
        subSql += (" OR " + " LOWER(" + QueryKeys.enName + ") like '%" + escapeSql(searchText.toLowerCase()) + "%'");

        String sql =
                "SELECT " + projection + " FROM " + tableName
                        + " WHERE " + QueryKeys.projectId
                        + " = '" + projectId + "'"
                        + " AND (" + subSql + ")";
        // 执行查询
        DatabaseHelper databaseHelper = new DatabaseHelper();
        // 将查询到的结果进行处理
        JSONArray result = databaseHelper.query(sql);
        // The children text of each row is parsed back into a JSONArray, exactly as in
        // queryNearby.
        for (int i = 0; i < result.length(); i++) {
            JSONObject jsonObject = result.getJSONObject(i);
            if (!jsonObject.isNull(QueryKeys.children)) {
                jsonObject.put(QueryKeys.children, new JSONArray(jsonObject.getString(QueryKeys.children)));
            }
        }
        return result;
    }

    /**
     * 线下查询起止桩号包含给定桩号的站点
     */
    @SneakyThrows
    public JSONArray queryContaining(double station) {
        // 获取当前项目标识。
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        // 执行单表查询
        String tableName = DatabaseSchema.EbsTable.tableName;
        // Matches rows whose stake range contains the value, inclusive at both ends. For example,
        // station 150 matches a row with start 100 and end 200, and also a row whose start and end
        // both equal 150.
        String projection =
                QueryKeys.nameKey
                        + "," + QueryKeys.children
                        + "," + QueryKeys.unitType
                        + "," + QueryKeys.sectionId;

        // 执行查询。
        String sql =
                "SELECT " + projection + " FROM " + tableName
                        + " WHERE " +
                        // 当前项目 ID
                        QueryKeys.projectId + " = '" + projectId + "'" +
                        " AND " + QueryKeys.startNumber + "<=" + station +
                        " AND " + QueryKeys.endNumber + " >=" + station;
        // 执行查询操作
        DatabaseHelper databaseHelper = new DatabaseHelper();
        // The station value is concatenated as a Java double, so 150 appears in the SQL as 150.0.
        JSONArray result = databaseHelper.query(sql);
        for (int i = 0; i < result.length(); i++) {
            JSONObject jsonObject = result.getJSONObject(i);
            if (!jsonObject.isNull(QueryKeys.children)) {
                jsonObject.put(QueryKeys.children, new JSONArray(jsonObject.getString(QueryKeys.children)));
            }
        }
        // Rows keep the parsed children array, and a parse error propagates unchecked under
        // @SneakyThrows.
        return result;
    }

    /**
     * 转义 SQL 字符串字面量中的单引号。
     */
    private static String escapeSql(String value) {
        // Doubles every single quote so the value can sit inside '…' in the SQL text. For example,
        // a'b becomes a''b. A null input is returned as null.
        return value == null ? null : value.replace("'", "''");
    }
}
