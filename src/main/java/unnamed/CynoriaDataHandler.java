package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cynoria.sdk.cynoria_callback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CynoriaDataHandler {
    public void sendRequest(String ebsId, cynoria_callback callback) {
        try {
            JSONArray sourceArray = new JSONArray();
            sourceArray.put(QueryKeys.cache + "." + QueryKeys.idPathArray);
            JSONObject requestData = new JSONObject();
            requestData.put(RequestKeys.ebsId, ebsId);
            requestData.put(RequestKeys.sourceArray, sourceArray);
            JSONObject extraParams = new JSONObject();
            extraParams.put(RequestKeys.size, 200);
            ItemsRequest request = new ItemsRequest();
            request.send(requestData, extraParams, new UniqueStringCollector(this, callback));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public void initSession(Context context, String accountId, String baseUrl, int pageCount, String corporationId) {
        try {
            if (context == null) {
                return;
            }
            if (StringUtils.isNullOrEmpty(accountId) || StringUtils.isNullOrEmpty(corporationId) || StringUtils.isNullOrEmpty(baseUrl)) {
                return;
            }
            JSONObject storageStatus = new PermissionChecker().checkStoragePermissions(context);
            if (!storageStatus.getBoolean(ResponseKeys.status)) {
                return;
            }
            AppDatabaseConfig.getInstance().setContext(context);
            AppDatabaseConfig.getInstance().setBaseUrl(baseUrl);
            AppDatabaseConfig.getInstance().setAccountId(accountId);
            AppDatabaseConfig.getInstance().setProjectCode(corporationId);
            new RsaKeyHelper();
            String dbPath = AppDatabaseConfig.getInstance().getDatabaseName();
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(context, dbPath);
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            dbHelper.createTables(database);
            AppDatabaseConfig.getInstance().setDatabase(database);
            JSONObject appInfo = new AppInfoProvider().buildAppInfo(context);
            AppDatabaseConfig.getInstance().setExtraParams(appInfo);
            String projectCode = MiscUtils.projectionName(pageCount);
            SdkConfig.getInstance().setMapType(pageCount);
            SdkConfig.getInstance().setMapServiceType(projectCode);
        } catch (JSONException e) {
            // ignore
        }
    }

    public void initSessionBasic(Context context, String accountId, String baseUrl, int pageCount) {
        try {
            if (context == null) {
                return;
            }
            if (StringUtils.isNullOrEmpty(accountId) || StringUtils.isNullOrEmpty(baseUrl)) {
                return;
            }
            JSONObject storageStatus = new PermissionChecker().checkStoragePermissions(context);
            if (!storageStatus.getBoolean(ResponseKeys.status)) {
                return;
            }
            AppDatabaseConfig.getInstance().setContext(context);
            AppDatabaseConfig.getInstance().setBaseUrl(baseUrl);
            AppDatabaseConfig.getInstance().setAccountId(accountId);
            new RsaKeyHelper();
            String dbPath = AppDatabaseConfig.getInstance().getDatabaseName();
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(context, dbPath);
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            dbHelper.createTables(database);
            AppDatabaseConfig.getInstance().setDatabase(database);
            JSONObject appInfo = new AppInfoProvider().buildAppInfo(context);
            AppDatabaseConfig.getInstance().setExtraParams(appInfo);
            String projectCode = MiscUtils.projectionName(pageCount);
            SdkConfig.getInstance().setMapType(pageCount);
            SdkConfig.getInstance().setMapServiceType(projectCode);
        } catch (JSONException e) {
            // ignore
        }
    }

    public void processNextRecord(int index, JSONArray records, cynoria_callback callback) {
        try {
            int remaining = records.length() - index;
            if (remaining == 0) {
                if (callback != null) {
                    callback.callback(new JSONObject());
                }
                return;
            }
            JSONObject record = records.getJSONObject(index);
            if (record.isNull(QueryKeys.ebsId) || record.isNull(QueryKeys.wbsId) || record.isNull(QueryKeys.unitType) || record.isNull(QueryKeys.siteId)) {
                processNextRecord(index + 1, records, callback);
                return;
            }
            String unitId = record.getString(QueryKeys.wbsId);
            String extensionId = record.getString(QueryKeys.ebsId);
            String unitType = record.getString(QueryKeys.unitType);
            String siteId = record.getString(QueryKeys.siteId);
            String alignmentId = record.getString(QueryKeys.alignmentId);
            double startNumber = record.getDouble(QueryKeys.startNumber);
            double endNumber = record.getDouble(QueryKeys.endNumber);
            WbsDataRepository repository = new WbsDataRepository();
            repository.fetchStationRecords(unitId, new SyncRequest(this, index, records, callback, unitId, extensionId, unitType, siteId, alignmentId, startNumber, endNumber));
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }

    public final void queryNearby(String unitType, String siteId, String alignmentId, double startNumber, double endNumber, cynoria_callback callback) {
        String tableName = MiscUtils.unitLabel(unitType);
        PileQueryBuilder repository = new PileQueryBuilder();
        repository.fetchItems(tableName, siteId, alignmentId, startNumber, endNumber, new ChainCheckCallback(this, repository, tableName, siteId, alignmentId, startNumber, endNumber, callback));
    }

    public final void syncWbsRecords(String projectId, String extensionId, String fileName, String batchId, String dirId, cynoria_callback callback) {
        try {
            JSONObject stationGroupMap = new JSONObject();
            JSONObject wbsStateMap = new JSONObject();
            String batchName = "WBS";
            WbsDao dao = new WbsDao();
            JSONArray records = dao.queryRecords(projectId, extensionId, batchName);
            if (records.length() == 0) {
                if (callback != null) {
                    callback.callback(new JSONObject());
                }
                return;
            }
            for (int recordIndex = 0; recordIndex < records.length(); recordIndex++) {
                JSONObject record = records.getJSONObject(recordIndex);
                if (record.isNull(QueryKeys.unitType) || record.isNull(QueryKeys.state) || record.isNull(QueryKeys.completedGroups) || record.isNull(QueryKeys.sources) || record.isNull(QueryKeys.interval)) {
                    continue;
                }
                String unitType = record.getString(QueryKeys.unitType);
                String wbIndex = record.getString(QueryKeys.sources);
                String stateValue = record.getString(QueryKeys.state);
                JSONObject intervalObj = new JSONObject(record.getString(QueryKeys.interval));
                if (!intervalObj.isNull(QueryKeys.alignmentId) && !intervalObj.isNull(QueryKeys.startNumber) && !intervalObj.isNull(QueryKeys.endNumber)) {
                    intervalObj.getString(QueryKeys.alignmentId);
                    intervalObj.getDouble(QueryKeys.startNumber);
                    intervalObj.getDouble(QueryKeys.endNumber);
                }
                if (unitType.equals(ModeKeys.primaryType) || unitType.equals(ModeKeys.tertiaryType) || unitType.equals(ModeKeys.secondaryType)) {
                    JSONArray idxList = new JSONArray(wbIndex);
                    if (idxList.length() == 0) {
                        continue;
                    }
                    List<String> wbsIndexList = new ArrayList<>();
                    for (int idx = 0; idx < idxList.length(); idx++) {
                        JSONObject idxObj = idxList.getJSONObject(idx);
                        if (!idxObj.isNull(QueryKeys.idKey)) {
                            String valObj = idxObj.getString(QueryKeys.idKey);
                            if (!wbsIndexList.contains(valObj)) {
                                wbsIndexList.add(valObj);
                            }
                        }
                    }
                    if (wbsIndexList.size() == 0) {
                        continue;
                    }
                    String propertiesColumn = QueryKeys.properties + "," + QueryKeys.siteId;
                    StationRepository repository = new StationRepository();
                    JSONArray rows = repository.queryByNames(wbsIndexList, propertiesColumn);
                    if (rows.length() == 0) {
                        continue;
                    }
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        JSONObject propertiesObj = new JSONObject(row.getString(QueryKeys.properties));
                        if (propertiesObj.isNull(QueryKeys.idxArray)) {
                            continue;
                        }
                        JSONArray array = propertiesObj.getJSONArray(QueryKeys.idxArray);
                        for (int arrIndex = 0; arrIndex < array.length(); arrIndex++) {
                            String indexStr = array.getString(arrIndex);
                            if (wbsStateMap.isNull(indexStr)) {
                                wbsStateMap.put(indexStr, stateValue);
                            }
                        }
                    }
                } else if (unitType.equals(ModeKeys.groupType)) {
                    JSONArray idxList = new JSONArray(wbIndex);
                    if (idxList.length() == 0) {
                        continue;
                    }
                    List<String> wbsIndexList = new ArrayList<>();
                    for (int idx = 0; idx < idxList.length(); idx++) {
                        JSONObject idxObj = idxList.getJSONObject(idx);
                        if (!idxObj.isNull(QueryKeys.idKey)) {
                            String valObj = idxObj.getString(QueryKeys.idKey);
                            if (!wbsIndexList.contains(valObj)) {
                                wbsIndexList.add(valObj);
                            }
                        }
                    }
                    if (wbsIndexList.size() == 0) {
                        continue;
                    }
                    String propertiesColumn = QueryKeys.properties + "," + QueryKeys.siteId;
                    StationRepository repository = new StationRepository();
                    JSONArray rows = repository.queryByNames(wbsIndexList, propertiesColumn);
                    if (rows.length() == 0) {
                        continue;
                    }
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        JSONObject propertiesObj = new JSONObject(row.getString(QueryKeys.properties));
                        if (propertiesObj.isNull(QueryKeys.idxArray)) {
                            continue;
                        }
                        JSONArray array = propertiesObj.getJSONArray(QueryKeys.idxArray);
                        for (int arrIndex = 0; arrIndex < array.length(); arrIndex++) {
                            String indexStr = array.getString(arrIndex);
                            if (wbsStateMap.isNull(indexStr)) {
                                wbsStateMap.put(indexStr, stateValue);
                            }
                        }
                    }
                } else if (unitType.equals(ModeKeys.skippedType)) {
                    continue;
                } else if (unitType.equals(ModeKeys.ignoredType)) {
                    continue;
                }
            }
            if (wbsStateMap.length() == 0) {
                if (callback != null) {
                    callback.callback(new JSONObject());
                }
                return;
            }
            String tableName = dirId;
            String columns = QueryKeys.layerName + "," + QueryKeys.keyMapping + "," + QueryKeys.modelInfo;
            PileQueryBuilder repository = new PileQueryBuilder();
            JSONArray adats = repository.queryColumns(tableName, columns);
            for (int adatIndex = 0; adatIndex < adats.length(); adatIndex++) {
                JSONObject adat = adats.getJSONObject(adatIndex);
                String layerName = adat.getString(QueryKeys.layerName);
                String modelBase64 = Base64Decoder.decode(adat.getString(QueryKeys.modelInfo));
                if (StringUtils.isNullOrEmpty(modelBase64)) {
                    continue;
                }
                JSONArray modelArr = new JSONArray(modelBase64);
                if (modelArr.length() == 0) {
                    continue;
                }
                JSONObject keyMapping = new JSONObject(adat.getString(QueryKeys.keyMapping));
                if (keyMapping.length() == 0) {
                    continue;
                }
                JSONObject railGroupMap = new JSONObject();
                if (!stationGroupMap.isNull(layerName)) {
                    railGroupMap = stationGroupMap.getJSONObject(layerName);
                }
                for (int idx = 0; idx < modelArr.length(); idx++) {
                    JSONObject railPoint = modelArr.getJSONObject(idx);
                    JSONObject mappedObj = MiscUtils.mapJsonKeys(railPoint, keyMapping);
                    if (mappedObj.isNull(QueryKeys.idx) || mappedObj.isNull(QueryKeys.gisId)) {
                        continue;
                    }
                    String wbsIndexStr = mappedObj.getString(QueryKeys.idx);
                    if (wbsStateMap.isNull(wbsIndexStr)) {
                        continue;
                    }
                    String chainValue = mappedObj.getString(QueryKeys.gisId);
                    if (!railGroupMap.isNull(chainValue)) {
                        continue;
                    }
                    int valInt = mappedObj.getInt(QueryKeys.gisId);
                    String stateVal = wbsStateMap.getString(wbsIndexStr);
                    JSONObject stateObj = new JSONObject();
                    stateObj.put(QueryKeys.idKey, valInt);
                    stateObj.put(QueryKeys.keyName, stateVal);
                    railGroupMap.put(chainValue, stateObj);
                }
                if (railGroupMap.length() > 0) {
                    stationGroupMap.put(layerName, railGroupMap);
                }
            }
            if (stationGroupMap.length() > 0) {
                CacheDao cacheDao = new CacheDao();
                Iterator<String> iter = stationGroupMap.keys();
                while (iter.hasNext()) {
                    String railId = iter.next();
                    JSONObject railDataObj = stationGroupMap.getJSONObject(railId);
                    cacheDao.saveEntry(projectId, fileName, batchId, railId, railDataObj);
                }
            }
            if (callback != null) {
                callback.callback(new JSONObject());
            }
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }

    public final void loadStationData(String primaryId, cynoria_callback callback) {
        StationRepository repository = new StationRepository();
        repository.requestByStation(primaryId, new EbsStationCheckCallback(this, repository, primaryId, callback));
    }

    public final void loadWbsData(String ebsId, cynoria_callback callback) {
        WbsDao dao = new WbsDao();
        dao.requestRecord(ebsId, new CountCheckCallback(this, dao, ebsId, callback));
    }

    public final void loadWbsRepositoryData(String ebsId, cynoria_callback callback) {
        WbsDataRepository repository = new WbsDataRepository();
        repository.fetchStationRecords(ebsId, new WbsStationCheckCallback(this, repository, ebsId, callback));
    }

    // Static forwarders to the instance methods.
    public static void forwardQueryNearby(CynoriaDataHandler handler, String unitType, String siteId, String alignmentId, double startNumber, double endNumber, cynoria_callback callback) {
        handler.queryNearby(unitType, siteId, alignmentId, startNumber, endNumber, callback);
    }

    public static void forwardSyncWbs(CynoriaDataHandler handler, String projectId, String extensionId, String fileName, String batchId, String dirId, cynoria_callback callback) {
        handler.syncWbsRecords(projectId, extensionId, fileName, batchId, dirId, callback);
    }

    public static void forwardLoadStationData(CynoriaDataHandler handler, String primaryId, cynoria_callback callback) {
        handler.loadStationData(primaryId, callback);
    }

    public static void forwardLoadWbsRepositoryData(CynoriaDataHandler handler, String ebsId, cynoria_callback callback) {
        handler.loadWbsRepositoryData(ebsId, callback);
    }

    public static void forwardLoadWbsData(CynoriaDataHandler handler, String ebsId, cynoria_callback callback) {
        handler.loadWbsData(ebsId, callback);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
