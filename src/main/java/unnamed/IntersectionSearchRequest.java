/*
 * Builds intersection search requests and posts them asynchronously to the intersection search
 * endpoint. Both methods build the same shape: a page size, a sort list, a bool query, an optional
 * search-after cursor and an optional source selection. This goes through RequestBuilder and is
 * nested as a string in a body that also holds the configured project id. searchIntersections
 * filters only by id, alignment and section from params. searchIntersectionsWithFilters adds a
 * name, single-station or station-range match from params and takes those three filters from
 * projectParams. Build errors go to HttpHelper.reportError with the callback instead of being
 * thrown: the first method catches any Exception, the second only JSONException.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntersectionSearchRequest {

    /**
     * params supplies exact-match filters, pageObj the size and cursor, and sort the primary
     * order. The result arrives only through RequestResultCallback.
     */
    public void searchIntersections(JSONObject params, final JSONObject pageObj, JSONObject sort, final cynoria_callback callback) {
        try {

            AppDatabaseConfig cfg = AppDatabaseConfig
                    .getInstance();

            JSONObject request = new JSONObject();
            JSONArray sortArray = new JSONArray();
            JSONArray mustArray = new JSONArray();

            // The configured page size applies unless pageObj gives its own.
            int size = cfg.getPageSize();
            if (!pageObj.isNull(RequestKeys.size)) {
                size = pageObj.getInt(RequestKeys.size);
            }
            JSONArray searchAfter = new JSONArray();
            boolean prevPage = false;
            String type = "";
            // Paging needs both a type and a cursor. The cursor is rebuilt from its toString form,
            // so it may come as a JSONArray or as JSON text.
            if (!pageObj.isNull(RequestKeys.type) && !pageObj.isNull(RequestKeys.sort)) {
                type = pageObj.getString(RequestKeys.type);
                Object v = pageObj.get(RequestKeys.sort);
                searchAfter = new JSONArray(v.toString());
                // An empty cursor means a first page: prevPage stays false even if the type is
                // previous.
                if (searchAfter.length() > 0) {
                    if (type.equals(RequestKeys.previous)) {
                        prevPage = true;
                    }
                }
            }
            String order = "";
            if (!sort.isNull(RequestKeys.order)) {
                order = sort.getString(RequestKeys.order);
            }
            String sortType = "";
            if (!sort.isNull(RequestKeys.type)) {
                sortType = sort.getString(RequestKeys.type);
            }
            // Flip the requested order when paging backwards
            if (order.equals(RequestKeys.desc)) {
                // For example, a desc order with type previous and a non-empty cursor becomes asc,
                // while the same sort without a cursor stays desc.
                if (prevPage)
                    order = RequestKeys.asc;
                else
                    order = RequestKeys.desc;
            } else {
                // An empty or unknown order counts as ascending, and becomes descending only when
                // paging back.
                if (prevPage)
                    order = RequestKeys.desc;
                else
                    order = RequestKeys.asc;
            }
            // Only the name and station sort types add a primary key; any other type leaves just
            // the two tie-breakers.
            if (sortType.equals(RequestKeys.name)) {
                String name = QueryKeys.enName + "." + QueryKeys.keyword;
                JSONObject json1 = new JSONObject().put(QueryKeys.order, order);
                JSONObject json0 = new JSONObject().put(name, json1);
                sortArray.put(json0);
            } else if (sortType.equals(RequestKeys.station)) {
                String name = QueryKeys.startStation + "." + QueryKeys.number;
                JSONObject json1 = new JSONObject().put(QueryKeys.order, order);
                JSONObject json0 = new JSONObject().put(name, json1);
                sortArray.put(json0);
            }

            // The modify time and id tie-breakers always follow the primary key. They sort
            // descending, or ascending when paging back, so equal primary values still get a fixed
            // order.
            JSONObject modifyTime = new JSONObject().put(QueryKeys.modifyTime + "." + QueryKeys.keyword,
                    new JSONObject().put(QueryKeys.order, prevPage ? RequestKeys.asc : RequestKeys.desc));
            sortArray.put(modifyTime);

            JSONObject idKey = new JSONObject().put(QueryKeys.idKey + "." + QueryKeys.keyword,
                    new JSONObject().put(QueryKeys.order, prevPage ? RequestKeys.asc : RequestKeys.desc));
            sortArray.put(idKey);

            // Each filter given in params adds one match clause to the filter list, and absent
            // ones are skipped. With none, the filter list is empty.
            if (!params.isNull(RequestKeys.idKey)) {
                String value = params.getString(RequestKeys.idKey);
                String name = QueryKeys.idKey + "." + QueryKeys.keyword;
                JSONObject mustItem = new JSONObject().put(name, value);
                JSONObject mustFilter = new JSONObject().put(QueryKeys.match, mustItem);
                mustArray.put(mustFilter);
            }

            if (!params.isNull(RequestKeys.alignmentId)) {
                String value = params.getString(RequestKeys.alignmentId);
                String name = QueryKeys.startStation + "." + QueryKeys.alignmentId + "." + QueryKeys.keyword;
                JSONObject mustItem = new JSONObject().put(name, value);
                JSONObject mustFilter = new JSONObject().put(QueryKeys.match, mustItem);
                mustArray.put(mustFilter);
            }

            if (!params.isNull(RequestKeys.sectionId)) {
                String value = params.getString(RequestKeys.sectionId);
                String name = QueryKeys.sectionId + "." + QueryKeys.keyword;
                JSONObject mustItem = new JSONObject().put(name, value);
                JSONObject mustFilter = new JSONObject().put(QueryKeys.match, mustItem);
                mustArray.put(mustFilter);
            }

            JSONObject boolValue = new JSONObject();
            JSONObject queryValue = new JSONObject();

            // First, put the bool clause and paging/sort parameters
            queryValue.put(QueryKeys.size, size);
            queryValue.put(QueryKeys.sort, sortArray);
            // Here the filter list is set even when it is empty.
            boolValue.put(QueryKeys.filter, mustArray);
            queryValue.put(QueryKeys.query, new JSONObject().put(QueryKeys.bool, boolValue));

            // Add the searchAfter cursor when paging
            if (searchAfter.length() > 0) {
                queryValue.put(QueryKeys.searchAfter, searchAfter);
            }

            // Add _source field specification if provided
            if (!params.isNull(RequestKeys.source)) {
                JSONObject sourceDict = params.getJSONObject(RequestKeys.source);
                queryValue.put(QueryKeys.sourceField, sourceDict);
            }

            JSONObject queryNeed = queryValue;
            RequestBuilder flagger = new RequestBuilder();
            // The object RequestBuilder returns replaces the query, so any fields it adds are
            // kept.
            queryNeed = flagger.putTrackTotalHits(queryNeed);

            // Setup the request body
            request.put(QueryKeys.projectId, cfg.getProjectId());
            // The query is put in as JSON text, not as a nested object.
            request.put(QueryKeys.query, queryNeed.toString());

            request = flagger.putOutSdk(request, true);
            HttpHelper.postAsync("/aurora-server/v1/intersection/intersectionservice/search",
                    request.toString(),
                    new RequestResultCallback(this, callback));
        } catch (Exception e) {
            // The callback hears about the failure instead of the caller getting an exception.
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }


    /**
     * Unlike searchIntersections, params here carries a text or station search, and projectParams
     * carries the id, alignment, section and source fields.
     */
    public void searchIntersectionsWithFilters(JSONObject params, JSONObject projectParams,
            final JSONObject pageObj, JSONObject sort, final cynoria_callback callback) {
        try {
            AppDatabaseConfig cfg = AppDatabaseConfig
                    .getInstance();

            JSONObject request = new JSONObject();
            JSONArray sortArray = new JSONArray();
            JSONArray mustArray = new JSONArray();
            JSONArray fieldArray = new JSONArray();
            JSONArray rangeArray = new JSONArray();
            JSONObject boolValue = new JSONObject();

            String type = "";
            // The search runs only when both type and value are present; otherwise only the
            // filters from projectParams apply.
            if (!params.isNull(RequestKeys.type) && !params.isNull(RequestKeys.value)) {
                type = params.getString(RequestKeys.type);
                if (type.equals(RequestKeys.name)) {
                    // The value is lowercased and wrapped in wildcards, so "Main" becomes
                    // "*main*".
                    String value = "*" + params.get(RequestKeys.value).toString().toLowerCase() + "*";
                    String name = QueryKeys.nameKey + "." + QueryKeys.keyword;
                    String nameEn = QueryKeys.enName;
                    // The two wildcard clauses target name.keyword and the English name, and both
                    // go into the should list as alternatives.
                    JSONObject json1 = new JSONObject().put(QueryKeys.wildcard, new JSONObject().put(name, value));
                    JSONObject json2 = new JSONObject().put(QueryKeys.wildcard, new JSONObject().put(nameEn, value));
                    fieldArray.put(json1);
                    fieldArray.put(json2);
                } else if (type.equals(RequestKeys.station)) {
                    // For a value of 120, this asks for start station number <= 120 and end
                    // station number >= 120, that is, a span containing 120.
                    String name = QueryKeys.startStation + "." + QueryKeys.number;
                    JSONObject json1 = new JSONObject().put(QueryKeys.range,
                            new JSONObject().put(name,
                                    new JSONObject().put(QueryKeys.lte, params.getDouble(RequestKeys.value))));
                    rangeArray.put(json1);
                    name = QueryKeys.endStation + "." + QueryKeys.number;
                    json1 = new JSONObject().put(QueryKeys.range,
                            new JSONObject().put(name,
                                    new JSONObject().put(QueryKeys.gte, params.getDouble(RequestKeys.value))));
                    rangeArray.put(json1);
                } else if (type.equals(RequestKeys.stations)) {
                    // The value may be an array or its JSON text. Anything other than exactly two
                    // entries adds no clause.
                    String value = params.get(RequestKeys.value).toString();
                    JSONArray valueArray = new JSONArray(value);
                    if (valueArray.length() == 2) {
                        String startStation = QueryKeys.startStation + "." + QueryKeys.number;
                        String endStation = QueryKeys.endStation + "." + QueryKeys.number;
                        // getInt reads the two bounds as ints.
                        int startValue = valueArray.getInt(0);
                        int endValue = valueArray.getInt(1);
                        // These four should clauses are alternatives built from the same two
                        // bounds: a range on the start station, a range on the end station, and
                        // the inside and covering span clauses.
                        JSONObject json1 = new JSONObject().put(QueryKeys.range,
                                new JSONObject().put(startStation, new RangeJson(this, startValue, endValue)));
                        fieldArray.put(json1);
                        json1 = new JSONObject().put(QueryKeys.range,
                                new JSONObject().put(endStation, new RangeJson(this, startValue, endValue)));
                        fieldArray.put(json1);
                        JSONObject insideClause = new JSONObject()
                                .put(QueryKeys.bool, new JSONObject().put(QueryKeys.must,
                                        new IntersectionSpanInsideArray(this,
                                                startStation, startValue, endStation, endValue)));
                        fieldArray.put(insideClause);
                        JSONObject coveringClause = new JSONObject().put(QueryKeys.bool,
                                new JSONObject().put(QueryKeys.must,
                                        new IntersectionSpanCoveringArray(this,
                                                startStation, startValue, endStation, endValue)));
                        fieldArray.put(coveringClause);
                    }
                }
            }
            // Size, cursor and order flip follow the same rules as in searchIntersections.
            int size = cfg.getPageSize();
            if (!pageObj.isNull(RequestKeys.size)) {
                size = pageObj.getInt(RequestKeys.size);
            }
            JSONArray searchAfter = new JSONArray();
            boolean prevPage = false;
            String pageType = "";
            if (!pageObj.isNull(RequestKeys.type) && !pageObj.isNull(RequestKeys.sort)) {
                pageType = pageObj.getString(RequestKeys.type);
                Object v = pageObj.get(RequestKeys.sort);
                searchAfter = new JSONArray(v.toString());
                if (searchAfter.length() > 0) {
                    if (pageType.equals(RequestKeys.previous)) {
                        prevPage = true;
                    }
                }
            }
            String order = "";
            if (!sort.isNull(RequestKeys.order)) {
                order = sort.getString(RequestKeys.order);
            }
            String sortType = "";
            if (!sort.isNull(RequestKeys.type)) {
                sortType = sort.getString(RequestKeys.type);
            }
            // Flip the requested order when paging backwards
            if (order.equals(RequestKeys.desc)) {
                if (prevPage)
                    order = RequestKeys.asc;
                else
                    order = RequestKeys.desc;
            } else {
                if (prevPage)
                    order = RequestKeys.desc;
                else
                    order = RequestKeys.asc;
            }
            if (sortType.equals(RequestKeys.name)) {
                String name = QueryKeys.enName + "." + QueryKeys.keyword;
                JSONObject json1 = new JSONObject().put(QueryKeys.order, order);
                JSONObject json0 = new JSONObject().put(name, json1);
                sortArray.put(json0);
            } else if (sortType.equals(RequestKeys.station)) {
                String name = QueryKeys.startStation + "." + QueryKeys.number;
                JSONObject json1 = new JSONObject().put(QueryKeys.order, order);
                JSONObject json0 = new JSONObject().put(name, json1);
                sortArray.put(json0);
            }
            // These tie-breakers run the other way from searchIntersections: ascending normally
            // and descending when paging back. Modify time is sorted without the keyword suffix.
            JSONObject json = new JSONObject().put(QueryKeys.modifyTime,
                    new JSONObject().put(QueryKeys.order, prevPage ? RequestKeys.desc : RequestKeys.asc));
            sortArray.put(json);
            json = new JSONObject().put(QueryKeys.idKey + "." + QueryKeys.keyword,
                    new JSONObject().put(QueryKeys.order, prevPage ? RequestKeys.desc : RequestKeys.asc));
            sortArray.put(json);

            // These filters come from projectParams, not from params.
            if (!projectParams.isNull(RequestKeys.alignmentId)) {
                String value = projectParams.getString(RequestKeys.alignmentId);
                String name = QueryKeys.startStation + "." + QueryKeys.alignmentId + "." + QueryKeys.keyword;
                JSONObject mustItem = new JSONObject().put(name, value);
                JSONObject mustFilter = new JSONObject().put(QueryKeys.match, mustItem);
                mustArray.put(mustFilter);
            }

            if (!projectParams.isNull(RequestKeys.idKey)) {
                String value = projectParams.getString(RequestKeys.idKey);
                String name = QueryKeys.idKey + "." + QueryKeys.keyword;
                JSONObject mustItem = new JSONObject().put(name, value);
                JSONObject mustFilter = new JSONObject().put(QueryKeys.match, mustItem);
                mustArray.put(mustFilter);
            }

            if (!projectParams.isNull(RequestKeys.sectionId)) {
                String value = projectParams.getString(RequestKeys.sectionId);
                String name = QueryKeys.sectionId + "." + QueryKeys.keyword;
                JSONObject mustItem = new JSONObject().put(name, value);
                JSONObject mustFilter = new JSONObject().put(QueryKeys.match, mustItem);
                mustArray.put(mustFilter);
            }

            // Unlike searchIntersections, the filter key is left out when there are no filters.
            if (mustArray.length() > 0) {
                boolValue.put(QueryKeys.filter, mustArray);
            }
            // The clauses are nested as a should list inside must, so they act as alternatives
            // under one required clause.
            if (fieldArray.length() > 0) {
                boolValue.put(QueryKeys.must,
                        new JSONObject().put(QueryKeys.bool, new JSONObject()
                            .put(QueryKeys.should, fieldArray)));
            }
            // Only the station branch fills rangeArray, and only the name and stations branches
            // fill fieldArray, so at most one of these two puts runs and neither overwrites the
            // other.
            if (rangeArray.length() > 0) {
                boolValue.put(QueryKeys.must, rangeArray);
            }
            JSONObject queryValue = new JSONObject();
            // First, put the bool clause and paging/sort parameters
            queryValue.put(QueryKeys.size, size);
            queryValue.put(QueryKeys.sort, sortArray);
            queryValue.put(QueryKeys.query, new JSONObject().put(QueryKeys.bool, boolValue));

            // Add the searchAfter cursor when paging
            if (searchAfter.length() > 0) {
                queryValue.put(QueryKeys.searchAfter, searchAfter);
            }

            // Add _source field specification if provided
            if (!projectParams.isNull(RequestKeys.source)) {
                JSONObject sourceDict = projectParams.getJSONObject(RequestKeys.source);
                queryValue.put(QueryKeys.sourceField, sourceDict);
            }

            JSONObject queryNeed = queryValue;
            RequestBuilder flagger = new RequestBuilder();
            queryNeed = flagger.putTrackTotalHits(queryNeed);

            // Setup the request body
            request.put(QueryKeys.projectId, cfg.getProjectId());
            request.put(QueryKeys.query, queryNeed.toString());

            request = flagger.putOutSdk(request, true);
            // Results from this search go to ResponseHandler rather than RequestResultCallback.
            HttpHelper.postAsync("/aurora-server/v1/intersection/intersectionservice/search",
                    request.toString(),
                    new ResponseHandler(this, callback));
        } catch (JSONException e) {
            // Only JSONException is caught here; other exceptions reach the caller.
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }

}
