/*
 * Turns requests from the SDK side into background tasks, feature record filters and highlight
 * requests, and replies through a cynoria_callback. When the type argument is "unit", the analyze
 * entry points reply status false at once. Other requests are handed to DeferredArrayQuery or
 * BatchTask on a new cached thread pool. analyzeBranch, analyzeSegment and analyzeName decode the
 * Base64 record list in a feature's properties, rename its keys with that feature's key mapping,
 * filter the records and pass the collected gis ids to submitRecords. The remaining methods create
 * a repository, builder or facade on each call and give it the caller's callback, either wrapped
 * or as it is.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;
import java.util.concurrent.Executors;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Data service for feature lookups, range filtering and record syncing
public class DataService {
    // -------------------------------------------------------
    // analyzeAction — runs the batch info task unless the type is "unit"
    // -------------------------------------------------------
    @SneakyThrows
    public void analyzeAction(String idType, JSONArray arguments, cynoria_callback callback) {
        // idType must be non-null, since equals is called on it. The rejection reply is a new
        // object that holds only status false, and with a null callback the method returns without
        // any reply.
        if (idType.equals("unit")) {
            if (callback != null) {
                callback.callback(new JSONObject().put(ResponseKeys.status, false));
            }
            return;
        }
        // A new cached pool is built on each call and the task runs on one of its threads, so this
        // method returns before DeferredArrayQuery does any work. The caller gets a result only
        // through the callback handed to the task.
        Executors.newCachedThreadPool().execute(new DeferredArrayQuery(this, arguments, callback));
    }

    // -------------------------------------------------------
    // analyzeBatch — runs the batch task unless the type is "unit"
    // -------------------------------------------------------
    @SneakyThrows
    public void analyzeBatch(String idType, JSONArray body, JSONArray options, JSONArray extras, cynoria_callback callback) {
        if (idType.equals("unit")) {
            if (callback != null) {
                callback.callback(new JSONObject().put(ResponseKeys.status, false));
            }
            return;
        }
        // Unlike analyzeUnit, an empty string goes where BatchTask takes the id type, and options
        // and extras fill the two slots that analyzeUnit uses for segment ids and depths.
        Executors.newCachedThreadPool().execute(new BatchTask(this, body, callback, "", options, extras));
    }

    // -------------------------------------------------------
    // analyzeUnit — starts the batch data task and reports success unless the unit type is "unit"
    // -------------------------------------------------------
    @SneakyThrows
    public void analyzeUnit(String idType, String unitType, JSONArray body, JSONArray segmentIds, JSONArray depths, cynoria_callback callback) {
        // Here the "unit" test is made on unitType, while idType is only passed on to BatchTask.
        if (unitType.equals("unit")) {
            if (callback != null) {
                JSONObject errorPayload = new JSONObject();
                errorPayload.put(ResponseKeys.status, false);
                callback.callback(errorPayload);
            }
        } else {
            Executors.newCachedThreadPool().execute(new BatchTask(this, body, callback, idType, segmentIds, depths));
            // Success is reported right after the task is queued and before it has run, so status
            // true means only that the work was started. BatchTask also holds this same callback.
            if (callback != null) {
                JSONObject successPayload = new JSONObject();
                successPayload.put(ResponseKeys.status, true);
                callback.callback(successPayload);
            }
        }
    }

    // -------------------------------------------------------
    // analyzeBranch — logic based on key and object
    // -------------------------------------------------------
    public final void analyzeBranch(JSONObject keyObject, JSONArray body, cynoria_callback callback) {
        // Any JSONException is passed to HttpHelper.reportError with the same callback. This
        // covers an empty body, where element 0 does not exist, and a missing keyMapping string,
        // which getString rejects.
        try {
            JSONArray gisIds = new JSONArray();

            // Only the first element of the body is read
            JSONObject firstObject = body.getJSONObject(0);
            if (firstObject.isNull(QueryKeys.properties)) {
                if (callback != null) {
                    callback.callback(new JSONObject().put(ResponseKeys.status, false));
                }
                return;
            }

            JSONObject feature = firstObject.getJSONObject(QueryKeys.properties);
            if (feature.isNull(QueryKeys.layerName) || feature.isNull(QueryKeys.modelInfo)) {
                if (callback != null) {
                    callback.callback(new JSONObject().put(ResponseKeys.status, false));
                }
                return;
            }

            String featureName = feature.getString(QueryKeys.layerName);
            // modelInfo holds Base64 text whose decoded form must be a non-empty JSON array of
            // records. A null or empty decode, an empty array or an empty key mapping each end the
            // call with status false.
            String jsonDecoded = Base64Decoder.decode(feature.getString(QueryKeys.modelInfo));
            if (StringUtils.isNullOrEmpty(jsonDecoded)) {
                if (callback != null) {
                    callback.callback(new JSONObject().put(ResponseKeys.status, false));
                }
                return;
            }

            JSONArray jsonArr = new JSONArray(jsonDecoded);
            if (jsonArr.length() == 0) {
                if (callback != null) {
                    callback.callback(new JSONObject().put(ResponseKeys.status, false));
                }
                return;
            }

            JSONObject keyMapping = new JSONObject(feature.getString(QueryKeys.keyMapping));
            if (keyMapping.length() == 0) {
                if (callback != null) {
                    callback.callback(new JSONObject().put(ResponseKeys.status, false));
                }
                return;
            } else {
                // Map each record's keys and collect the gis ids whose idx is present in keyObject
                for (int j = 0; j < jsonArr.length(); ++j) {
                    JSONObject record = jsonArr.getJSONObject(j);
                    // mapJsonKeys returns the renamed record, which is used from here on, so idx
                    // and gisId are read under their mapped names. Records that lack either are
                    // skipped.
                    record = MiscUtils.mapJsonKeys(record, keyMapping);
                    if (record.isNull(QueryKeys.idx)) continue;
                    if (record.isNull(QueryKeys.gisId)) continue;
                    // keyObject works as a set of idx strings: a record counts when keyObject has
                    // a non-null value under its idx. For example, idx "7" matches {"7": true} but
                    // not {"8": true}.
                    if (!keyObject.isNull(record.getString(QueryKeys.idx))) {
                        gisIds.put(record.getInt(QueryKeys.gisId));
                    }
                }

                // Nothing is submitted when no record matched or the layer name is empty. In that
                // case the caller gets status false instead of the submitRecords reply.
                if (gisIds.length() > 0 && !StringUtils.isNullOrEmpty(featureName)) {
                    submitRecords(featureName, gisIds, true, callback);
                } else if (callback != null) {
                    callback.callback(new JSONObject().put(ResponseKeys.status, false));
                }
            }
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }

    // -------------------------------------------------------
    // analyzeSegment — logic based on key and object array
    // -------------------------------------------------------
    public final void analyzeSegment(JSONObject keyObject, JSONArray range, JSONArray body, cynoria_callback callback) {
        try {
            // -1 marks "no range". A range applies only when exactly two numbers are given, so a
            // null, one-element or three-element range leaves every record eligible.
            double rangeStart = -1;
            double rangeEnd = -1;
            JSONArray gisIds = new JSONArray();
            if (range != null && range.length() == 2) {
                rangeStart = range.getDouble(0);
                rangeEnd = range.getDouble(1);
            }

            String featureName = "";
            // Every element must carry properties with layerName and modelInfo. The first element
            // that fails any check ends the whole call with status false, and the ids already
            // collected from earlier elements are dropped.
            for (int i = 0; i < body.length(); ++i) {
                JSONObject element = body.getJSONObject(i);
                if (element.isNull(QueryKeys.properties)) {
                    if (callback != null) {
                        callback.callback(new JSONObject().put(ResponseKeys.status, false));
                    }
                    return;
                }

                JSONObject propObj = element.getJSONObject(QueryKeys.properties);
                if (propObj.isNull(QueryKeys.layerName) || propObj.isNull(QueryKeys.modelInfo)) {
                    if (callback != null) {
                        callback.callback(new JSONObject().put(ResponseKeys.status, false));
                    }
                    return;
                }

                // featureName is overwritten for each element, so the ids from all elements are
                // submitted under the layer name of the last element.
                featureName = propObj.getString(QueryKeys.layerName);
                String jsonString = Base64Decoder.decode(propObj.getString(QueryKeys.modelInfo));
                if (StringUtils.isNullOrEmpty(jsonString)) {
                    if (callback != null) {
                        callback.callback(new JSONObject().put(ResponseKeys.status, false));
                    }
                    return;
                }

                JSONArray jsonArray = new JSONArray(jsonString);
                if (jsonArray.length() == 0) {
                    if (callback != null) {
                        callback.callback(new JSONObject().put(ResponseKeys.status, false));
                    }
                    return;
                }

                JSONObject keyMapping = new JSONObject(propObj.getString(QueryKeys.keyMapping));
                if (keyMapping.length() == 0) {
                    if (callback != null) {
                        callback.callback(new JSONObject().put(ResponseKeys.status, false));
                    }
                    return;
                } else {
                    // Map each record's keys and collect the gis ids of matching records
                    for (int j = 0; j < jsonArray.length(); ++j) {
                        JSONObject record = jsonArray.getJSONObject(j);
                        record = MiscUtils.mapJsonKeys(record, keyMapping);
                        if (record.isNull(QueryKeys.idx)) continue;
                        if (record.isNull(QueryKeys.gisId)) continue;
                        if (record.isNull(QueryKeys.startNumber)) continue;
                        if (record.isNull(QueryKeys.endNumber)) continue;
                        double startNumber = record.getDouble(QueryKeys.startNumber);
                        double endNumber = record.getDouble(QueryKeys.endNumber);
                        // Without a range every record counts; otherwise the record must overlap the range
                        if (rangeStart == -1 || rangeStart > -1 && rangeStart != rangeEnd && startNumber < rangeEnd && endNumber > rangeStart) {
                            // Passing the range test is not enough: as in analyzeBranch, the
                            // record's idx must also be a key in keyObject.
                            if (!keyObject.isNull(record.getString(QueryKeys.idx))) {
                                gisIds.put(record.getInt(QueryKeys.gisId));
                            }
                        }
                    }
                }
            }

            if (gisIds.length() > 0 && !StringUtils.isNullOrEmpty(featureName)) {
                submitRecords(featureName, gisIds, true, callback);
            } else if (callback != null) {
                callback.callback(new JSONObject().put(ResponseKeys.status, false));
            }
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }

    // -------------------------------------------------------
    // analyzeName — logic based on keys list and object
    // -------------------------------------------------------
    public final void analyzeName(List<String> listKeys, JSONArray range, JSONArray body, cynoria_callback callback) {
        try {
            double rangeStart = -1;
            double rangeEnd = -1;
            JSONArray gisIds = new JSONArray();
            if (range != null && range.length() == 2) {
                rangeStart = range.getDouble(0);
                rangeEnd = range.getDouble(1);
            }

            String featureName = "";
            for (int i = 0; i < body.length(); ++i) {
                JSONObject element = body.getJSONObject(i);
                // Unlike analyzeSegment, an element without properties is skipped instead of
                // ending the call. The other checks still end it with status false.
                if (element.isNull(QueryKeys.properties)) continue;
                JSONObject propObj = element.getJSONObject(QueryKeys.properties);
                if (propObj.isNull(QueryKeys.layerName) || propObj.isNull(QueryKeys.modelInfo)) {
                    if (callback != null) {
                        callback.callback(new JSONObject().put(ResponseKeys.status, false));
                    }
                    return;
                }

                featureName = propObj.getString(QueryKeys.layerName);
                String jsonString = Base64Decoder.decode(propObj.getString(QueryKeys.modelInfo));
                if (StringUtils.isNullOrEmpty(jsonString)) {
                    if (callback != null) {
                        callback.callback(new JSONObject().put(ResponseKeys.status, false));
                    }
                    return;
                }

                JSONArray jsonArray = new JSONArray(jsonString);
                if (jsonArray.length() == 0) {
                    if (callback != null) {
                        callback.callback(new JSONObject().put(ResponseKeys.status, false));
                    }
                    return;
                }

                JSONObject keyMapping = new JSONObject(propObj.getString(QueryKeys.keyMapping));
                if (keyMapping.length() == 0) {
                    if (callback != null) {
                        callback.callback(new JSONObject().put(ResponseKeys.status, false));
                    }
                    return;
                } else {
                    // Map each record's keys and collect the gis ids of records whose type is listed
                    for (int j = 0; j < jsonArray.length(); ++j) {
                        JSONObject record = jsonArray.getJSONObject(j);
                        record = MiscUtils.mapJsonKeys(record, keyMapping);
                        if (record.isNull(QueryKeys.idx)) continue;
                        // A record needs all five mapped fields. typeId supplies the name that is
                        // looked up in listKeys.
                        if (record.isNull(QueryKeys.typeId)) continue;
                        if (record.isNull(QueryKeys.gisId)) continue;
                        if (record.isNull(QueryKeys.startNumber)) continue;
                        if (record.isNull(QueryKeys.endNumber)) continue;
                        String name = record.getString(QueryKeys.typeId);
                        double startNumber = record.getDouble(QueryKeys.startNumber);
                        double endNumber = record.getDouble(QueryKeys.endNumber);
                        // Without a range a listed type is enough; otherwise it must also overlap the range
                        if (rangeStart != -1 || !listKeys.contains(name)) {
                            if (rangeStart > -1 && listKeys.contains(name) && startNumber < rangeEnd && endNumber > rangeStart) {
                                gisIds.put(record.getInt(QueryKeys.gisId));
                            }
                        } else {
                            gisIds.put(record.getInt(QueryKeys.gisId));
                        }
                    }
                }
            }

            if (gisIds.length() > 0 && !StringUtils.isNullOrEmpty(featureName)) {
                submitRecords(featureName, gisIds, true, callback);
            } else if (callback != null) {
                callback.callback(new JSONObject().put(ResponseKeys.status, false));
            }
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }

    // -------------------------------------------------------
    // query — get feature list
    // -------------------------------------------------------
    public final void query(JSONArray obj, cynoria_callback callback) {
        // A new WbsDataRepository is made for each call. UniqueValueCallback, which holds this
        // service and the caller's callback, receives the repository's reply, and a new empty
        // array fills the second argument.
        WbsDataRepository repo = new WbsDataRepository();
        repo.queryRecords(obj, new JSONArray(), new UniqueValueCallback(this, callback));
    }

    // -------------------------------------------------------
    // analyzeList — get feature list
    // -------------------------------------------------------
    public final void analyzeList(JSONArray gisIds, cynoria_callback callback) {
        // The same pattern applies here: a per-call StationRepository and an empty second array,
        // with FeatureListCallback wrapping the caller's callback.
        StationRepository repo = new StationRepository();
        repo.fetchRemoteDetails(gisIds, new JSONArray(), new FeatureListCallback(this, callback));
    }

    // -------------------------------------------------------
    // analyzePair — get details with caching logic
    // -------------------------------------------------------
    @SneakyThrows
    public final void analyzePair(String unitType, String siteId, cynoria_callback callback) {
        // The SdkConfig filters act as a per-site store. When siteId has a non-null entry, that
        // array is returned as data with status true and no fetch is made.
        JSONObject filters = SdkConfig.getInstance().getFilters();
        if (!filters.isNull(siteId)) {
            if (callback != null) {
                JSONObject resultObj = new JSONObject();
                resultObj.put(ResponseKeys.status, true);
                resultObj.put(ResponseKeys.data, filters.getJSONArray(siteId));
                callback.callback(resultObj);
            }
        } else {
            // The unit type is mapped with MiscUtils.unitLabel and the items are fetched only when
            // siteId has no entry. PairItemsCacheCallback receives siteId along with the caller's
            // callback.
            String unitMap = MiscUtils.unitLabel(unitType);

            PileQueryBuilder repo = new PileQueryBuilder();
            repo.fetchRemoteItems(unitMap, siteId, new PairItemsCacheCallback(this, siteId, callback));
        }
    }

    // -------------------------------------------------------
    // analyzeThird — details with obj, identity and geo location
    // -------------------------------------------------------
    public final void analyzeThird(String unitType, String identity, double lng, double lat, cynoria_callback callback) {
        // analyzeThird and analyzeFourth map the unit type in the same way and pass the caller's
        // callback straight to PileQueryBuilder with a new empty array. They differ in taking one
        // identity instead of a qualifier and a token.
        String unitMap = MiscUtils.unitLabel(unitType);
        PileQueryBuilder repo = new PileQueryBuilder();
        repo.submitAlignmentItems(unitMap, identity, lng, lat, new JSONArray(), callback);
    }

    // -------------------------------------------------------
    // analyzeFourth — details with obj, qualifier and geo location
    // -------------------------------------------------------
    public final void analyzeFourth(String unitType, String qualifier, String token, double lng, double lat, cynoria_callback callback) {
        String unitMap = MiscUtils.unitLabel(unitType);
        PileQueryBuilder repo = new PileQueryBuilder();
        repo.submitItems(unitMap, qualifier, token, lng, lat, new JSONArray(), callback);
    }

    // -------------------------------------------------------
    // submitRecords — submit records
    // -------------------------------------------------------
    public final void submitRecords(String featureName, JSONArray keys, boolean flagArray, cynoria_callback callback) {
        // Every caller in this class passes flagArray as true. The facade is created per call and
        // is given the caller's callback.
        DataServiceFacade wbs = new DataServiceFacade();
        wbs.setHighLightCenter(featureName, keys, flagArray, callback);
    }

    // -------------------------------------------------------
    // static entry points used by the batch tasks and their callbacks
    // -------------------------------------------------------
    public static void dispatchList(DataService service, JSONArray gisIds, cynoria_callback callback) {
        // The dispatchers add no logic: each one forwards its arguments to a single instance
        // method, so the service argument must be non-null.
        service.analyzeList(gisIds, callback);
    }

    public static void dispatchPair(DataService service, String unitType, String siteId, cynoria_callback callback) {
        service.analyzePair(unitType, siteId, callback);
    }

    public static void dispatchArray(DataService service, JSONArray obj, cynoria_callback callback) {
        service.query(obj, callback);
    }

    public static void dispatchGeo(DataService service, String unitType, String identity, double lng, double lat, cynoria_callback callback) {
        service.analyzeThird(unitType, identity, lng, lat, callback);
    }

    public static void dispatchObject(DataService service, JSONObject keyObject, JSONArray body, cynoria_callback callback) {
        service.analyzeBranch(keyObject, body, callback);
    }

    public static void dispatchKeyed(DataService service, JSONObject keyObject, JSONArray range, JSONArray body, cynoria_callback callback) {
        service.analyzeSegment(keyObject, range, body, callback);
    }

    public static void dispatchNameList(DataService service, List<String> listKeys, JSONArray range, JSONArray body, cynoria_callback callback) {
        service.analyzeName(listKeys, range, body, callback);
    }
}
