/*
 * Builds bool/term/range search documents and posts them asynchronously to two server search
 * endpoints. queryCoverage asks for one enabled coverage service that matches the current map
 * platform and mode. queryLayerStorage pages through layer records, filtered by map service
 * source, by structure type and by properties that depend on the type. Each body passes through
 * RequestBuilder and is wrapped with the project id before HttpHelper.postAsync. Results return
 * through CallbackBridge or ResponseCallback.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayerSearchService {

    /**
     * Map types 0 and 1 both choose ESRI with mode WEB, and any other value chooses SUPERMAP with
     * mode ANDROID. Example: map type 2 requires type.keyword SUPERMAP, mode.keyword ANDROID and
     * properties.enabled true, with size 1, so at most one hit comes back.
     */
    public void queryCoverage(cynoria_callback callback) {
        try {
            SdkConfig sdkconfig = SdkConfig.getInstance();
            String platform = "";
            String mode = "";
            if (sdkconfig.getMapType() == 0) {
                platform = MapServiceType.ESRI.name();
                mode = "WEB";
            } else if (sdkconfig.getMapType() == 1) {
                platform = MapServiceType.ESRI.name();
                mode = "WEB";
            } else {
                platform = MapServiceType.SUPERMAP.name();
                mode = "ANDROID";
            }
            JSONArray musts = new JSONArray();
            musts.put(new JSONObject().put(QueryKeys.TERM,
                    new JSONObject().put(QueryKeys.TYPE + "." + QueryKeys.KEYWORD, platform)));
            musts.put(new JSONObject().put(QueryKeys.TERM,
                    new JSONObject().put(QueryKeys.MODE + "." + QueryKeys.KEYWORD, mode)));
            musts.put(new JSONObject().put(QueryKeys.TERM,
                    new JSONObject().put(QueryKeys.PROPERTIES + "." + QueryKeys.ENABLED, true)));
            RequestBuilder flagger = new RequestBuilder();
            JSONObject qo = new JSONObject();
            qo.put(QueryKeys.SIZE, 1);
            qo.put(QueryKeys.QUERY, new JSONObject().put(QueryKeys.BOOL, new JSONObject().put(QueryKeys.MUST, musts)));
            // The method's return value is what gets used, so it is assigned back to qo before qo
            // is serialized.
            qo = flagger.putTrackTotalHits(qo);

            JSONObject turn = new JSONObject();
            turn.put(QueryKeys.PROJECT_ID, AppDatabaseConfig.getInstance().getProjectId());
            // The inner query travels as a serialized string inside the outer body, not as a
            // nested object.
            turn.put(QueryKeys.QUERY, qo.toString());
            turn = flagger.putOutSdk(turn, true);
            HttpHelper.postAsync("/ebsd-server/v1/layer/coverageservice/search", turn.toString(),
                    new CallbackBridge(this, callback));
        } catch (JSONException e) {
        }
    }

    /**
     * Options must not be null, because isNull is called on it directly. The page size comes from
     * the configured default unless options gives one. search_after is copied by reparsing its
     * string form, so either a JSONArray or a JSON array string is accepted.
     */
    public void queryLayerStorage(JSONObject jo, JSONObject options,
        cynoria_callback callback) {
        try {
            JSONArray shoulds = new JSONArray();
            JSONObject boolClause = new JSONObject();
            JSONArray searchAfter = new JSONArray();
            JSONArray musts = new JSONArray();
            JSONArray sortArray = new JSONArray();
            int size = AppDatabaseConfig.getInstance().getPageSize();
            if (!options.isNull(RequestKeys.SIZE)) {
                size = options.getInt(RequestKeys.SIZE);
            }
            if (!options.isNull(RequestKeys.SEARCH_AFTER))
            {
                Object scroll = options.get(RequestKeys.SEARCH_AFTER);
                searchAfter = new JSONArray(scroll.toString());
            }
            // Sorts by modify time, then by id, both descending. The id breaks ties, so the sort
            // values of one page's last hit can be passed back as search_after to fetch the next
            // page.
            sortArray.put(new JSONObject().put(QueryKeys.MODIFY_TIME + "." + QueryKeys.KEYWORD,
                    new JSONObject().put(QueryKeys.ORDER, RequestKeys.DESC)));
            sortArray.put(new JSONObject().put(QueryKeys.idKey + "." + QueryKeys.KEYWORD,
                    new JSONObject().put(QueryKeys.ORDER, RequestKeys.DESC)));
            // The source-id term and the type term are added for every request that gets past the
            // type check.
            String mapServiceType = SdkConfig.getInstance().getMapServiceType();
            musts.put(new JSONObject().put(QueryKeys.TERM,
                    new JSONObject().put(QueryKeys.SOURCE_ID + "." + QueryKeys.KEYWORD, mapServiceType)));

            // A missing type answers with success false and sends no request.
            if (jo.isNull(QueryKeys.TYPE)) {
                if (callback != null) {
                    callback.callback(new JSONObject().put(ResponseKeys.SUCCESS, false));
                }
                return;
            }

            String type = jo.get(QueryKeys.TYPE).toString();
            musts.put(new JSONObject().put(QueryKeys.TERM,
                    new JSONObject().put(QueryKeys.TYPE + "." + QueryKeys.KEYWORD, type)));
            // For these three structure types the structural id is optional. If it is present but
            // empty, the call answers with success false.
            if (type.equals(QueryKeys.StructureTypes.qiao)
                    || type.equals(QueryKeys.StructureTypes.tianqiao)
                    || type.equals(QueryKeys.StructureTypes.handong)) {
                if (!jo.isNull(QueryKeys.STRUCTURAL_ID)) {
                    String structuralId = jo.get(QueryKeys.STRUCTURAL_ID).toString();
                    if (StringUtils.isNullOrEmpty(structuralId)) {
                        if (callback != null) {
                            callback.callback(new JSONObject().put(ResponseKeys.SUCCESS, false));
                        }
                        return;
                    }
                    musts.put(new JSONObject().put(QueryKeys.TERM,
                            new JSONObject().put(QueryKeys.PROPERTIES + "." + QueryKeys.STRUCTURAL_ID + "." + QueryKeys.KEYWORD,
                                    structuralId)));
                }
            } else if (type.equals(QueryKeys.StructureTypes.suiDao)) {

                // This type needs all four keys present and a non-empty structural id. Otherwise
                // it answers with success false before any request is sent.
                if (jo.isNull(QueryKeys.STRUCTURAL_ID) || jo.isNull(QueryKeys.ALIGNMENT_ID)
                        || jo.isNull(QueryKeys.START_STATION) || jo.isNull(QueryKeys.END_STATION)) {
                    if (callback != null) {
                        callback.callback(new JSONObject().put(ResponseKeys.SUCCESS, false));
                    }
                    return;
                }
                String structuralId = jo.getString(QueryKeys.STRUCTURAL_ID);
                String alignmentId = jo.getString(QueryKeys.ALIGNMENT_ID);
                double stakeStart = jo.getDouble(QueryKeys.START_STATION);
                double stakeEnd = jo.getDouble(QueryKeys.END_STATION);
                if (StringUtils.isNullOrEmpty(structuralId)) {
                    if (callback != null) {
                        callback.callback(new JSONObject().put(ResponseKeys.SUCCESS, false));
                    }
                    return;
                }
                musts.put(new JSONObject().put(QueryKeys.TERM,
                        new JSONObject().put(QueryKeys.PROPERTIES + "." + QueryKeys.STRUCTURAL_ID + "." + QueryKeys.KEYWORD,
                                structuralId)));
                // An empty alignment id limits the results to records whose alignment id is the
                // empty string.
                if (StringUtils.isNullOrEmpty(alignmentId)) {
                    musts.put(new JSONObject().put(QueryKeys.TERM,
                            new JSONObject().put(QueryKeys.PROPERTIES + "." + QueryKeys.ALIGNMENT_ID + "." + QueryKeys.KEYWORD, "")));
                } else {
                    // Matches records without an alignment, or on this alignment overlapping the station range.
                    JSONArray should = new JSONArray();
                    JSONObject boolO = new JSONObject();
                    JSONArray mustList = new JSONArray();
                    should.put(new JSONObject().put(QueryKeys.TERM,
                            new JSONObject().put(QueryKeys.PROPERTIES + "." + QueryKeys.ALIGNMENT_ID + "." + QueryKeys.KEYWORD, "")));
                    mustList.put(new JSONObject().put(QueryKeys.TERM,
                            new JSONObject().put(QueryKeys.PROPERTIES + "." + QueryKeys.ALIGNMENT_ID + "." + QueryKeys.KEYWORD, alignmentId)));
                    // The two ranges form an interval-overlap test: record start must be at most
                    // the requested end, and record end at least the requested start. Example for
                    // a request of 100–200: a record spanning 150–300 matches, since 150 ≤ 200 and
                    // 300 ≥ 100. A record spanning 250–400 does not, since 250 > 200.
                    mustList.put(new JSONObject().put(QueryKeys.RANGE,
                            new JSONObject().put(QueryKeys.PROPERTIES + "." + QueryKeys.START_STATION,
                                    new JSONObject().put(QueryKeys.LTE, stakeEnd))));
                    mustList.put(new JSONObject().put(QueryKeys.RANGE,
                            new JSONObject().put(QueryKeys.PROPERTIES + "." + QueryKeys.END_STATION,
                                    new JSONObject().put(QueryKeys.GTE, stakeStart))));
                    boolO.put(QueryKeys.FILTER, mustList);
                    should.put(new JSONObject().put(QueryKeys.BOOL, boolO));
                    // Wrapping the two alternatives in their own bool lets either one satisfy this
                    // filter, while every outer must clause still applies.
                    shoulds.put(new JSONObject().put(QueryKeys.BOOL,
                            new JSONObject().put(QueryKeys.SHOULD, should)));
                    }
            } else if (type.equals(QueryKeys.StructureTypes.lumian)) {
                // The alignment term and the station range are each optional and independent of
                // each other, and the range needs both ends. Unlike the tunnel branch, records
                // with an empty alignment are not admitted when an alignment is given. Other types
                // get only the source and type terms.
                if (!jo.isNull(QueryKeys.ALIGNMENT_ID)) {
                    String alignmentId = jo.get(QueryKeys.ALIGNMENT_ID).toString();
                    musts.put(new JSONObject().put(QueryKeys.TERM,
                            new JSONObject().put(QueryKeys.PROPERTIES + "." + QueryKeys.ALIGNMENT_ID + "." + QueryKeys.KEYWORD, alignmentId)));
                }

                if (!jo.isNull(QueryKeys.START_STATION) && !jo.isNull(QueryKeys.END_STATION)) {
                    double stakeStart = jo.getDouble(QueryKeys.START_STATION);
                    double stakeEnd = jo.getDouble(QueryKeys.END_STATION);
                    musts.put(new JSONObject().put(QueryKeys.RANGE,
                            new JSONObject().put(QueryKeys.PROPERTIES + "." + QueryKeys.START_STATION,
                                    new JSONObject().put(QueryKeys.LTE, stakeEnd))));
                    musts.put(new JSONObject().put(QueryKeys.RANGE,
                            new JSONObject().put(QueryKeys.PROPERTIES + "." + QueryKeys.END_STATION,
                                    new JSONObject().put(QueryKeys.GTE, stakeStart))));
                }

            }

            // At this point musts always holds at least the source and type terms. Shoulds is
            // filled only by the tunnel branch with an alignment.
            if (musts.length() > 0) {
                boolClause.put(QueryKeys.MUST, musts);
            }
            if (shoulds.length() > 0) {
                boolClause.put(QueryKeys.FILTER, shoulds);
            }
            JSONObject qo = new JSONObject();
            qo.put(QueryKeys.SIZE, size);// 多少条
            qo.put(QueryKeys.SORT, sortArray);
            qo.put(QueryKeys.QUERY, new JSONObject().put(QueryKeys.BOOL, boolClause));

            // The first page omits search_after. Later pages pass the last hit's sort values.
            if (searchAfter.length() > 0) {
                qo.put(QueryKeys.SEARCH_AFTER, searchAfter);
            }

            if (!jo.isNull(RequestKeys.SOURCE)) {
                JSONObject elementS = jo.getJSONObject(RequestKeys.SOURCE);
                qo.put(QueryKeys.SOURCE, elementS);
            }

            // When both a source object and a source list are given, the list overwrites the
            // object under the same key.
            if (!jo.isNull(RequestKeys.SOURCE_LIST)) {
                JSONArray elementAs = jo.getJSONArray(RequestKeys.SOURCE_LIST);
                qo.put(QueryKeys.SOURCE, elementAs);
            }
            RequestBuilder flagger = new RequestBuilder();
            qo = flagger.putTrackTotalHits(qo);
            JSONObject turn = new JSONObject();
            turn.put(QueryKeys.PROJECT_ID, AppDatabaseConfig.getInstance().getProjectId());
            turn.put(QueryKeys.QUERY, qo.toString());
            turn = flagger.putOutSdk(turn, true);
            HttpHelper.postAsync("/ebsd-server/v1/layer/layerstorageservice/search", turn.toString(),
                    new ResponseCallback(this, callback));
        } catch (JSONException e) {
            // Unlike the other query methods, this one reports JSON errors through
            // HttpHelper.reportError, for example when a station value is not numeric.
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }
}
