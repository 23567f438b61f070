/*
 * Builds paged search requests for construction zones and posts them asynchronously to searchPath.
 * Both methods follow the same path: they read the page size and search-after cursor from pageInfo
 * and build a sort list whose direction flips when paging backwards. Then they add match filters
 * from filterParams and wrap the query with track-total-hits through RequestBuilder. Finally they
 * send it, with the current project id, via HttpHelper.postAsync. searchZones uses exact-match
 * filters only, while searchZonesFiltered adds name-phrase, single-station and station-span
 * conditions from propertyFilters. Any exception while building is reported to the callback, and
 * nothing is posted.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZoneSearcher {

    /**
     * Relative path that both methods post to. It is public and not final, so changing it
     * redirects later searches.
     */
    public String searchPath = "/aurora-server/v1/zone/constructzoneservice/search";

    // 按条件分页查询分区
    public void searchZones(JSONObject filterParams, JSONObject pageInfo, JSONObject sortRequest, cynoria_callback callback) {
        try {

            AppDatabaseConfig config = AppDatabaseConfig.getInstance();

            // 总体请求参数
            JSONObject data = new JSONObject();
            JSONArray sort = new JSONArray();
            JSONArray filter = new JSONArray();
            JSONArray sortParam = new JSONArray();

            // 分页参数
            int size = config.getPageSize();
            // Without a size entry in pageInfo, the configured page size is used.
            if (!pageInfo.isNull(RequestKeys.size)) {
                size = pageInfo.getInt(RequestKeys.size);
            }

            boolean pagePrevious = false;
            // Paging backwards needs all of these: type and sort present in pageInfo, a non-empty
            // sort cursor, and type equal to previous. A cursor with any other type still pages
            // forward.
            if (!pageInfo.isNull(RequestKeys.type) && !pageInfo.isNull(RequestKeys.sort)) {
                String pageType = pageInfo.getString(RequestKeys.type);
                // The cursor is parsed from its text form, so either a JSONArray or its string
                // form is accepted. It is later sent as the search-after value.
                sortParam = new JSONArray(pageInfo.get(RequestKeys.sort).toString());
                if (sortParam.length() > 0 && pageType.equals(RequestKeys.previous)) {
                    pagePrevious = true;
                }
            }

            // 排序参数
            String order = sortRequest.isNull(RequestKeys.order) ? "" : sortRequest.getString(RequestKeys.order);
            String type = sortRequest.isNull(RequestKeys.type) ? "" : sortRequest.getString(RequestKeys.type);

            // 排序标志，向前翻页时反转排序方向
            String direction;
            // Example: order asc gives asc, or desc when paging previous. Any other order,
            // including a missing one, gives desc, or asc when paging previous.
            if (order.equals(RequestKeys.asc)) {
                direction = pagePrevious ? RequestKeys.desc : RequestKeys.asc;
            } else {
                direction = pagePrevious ? RequestKeys.asc : RequestKeys.desc;
            }

            // A primary sort is added only for type name or station. Any other type sorts by the
            // two tie-breakers alone.
            if (type.equals(RequestKeys.name)) {
                JSONObject key = new JSONObject();
                key.put(QueryKeys.order, direction);
                sort.put(new JSONObject().put(QueryKeys.nameKey + "." + QueryKeys.keyword, key));
            } else if (type.equals(RequestKeys.station)) {
                JSONObject key = new JSONObject();
                key.put(QueryKeys.order, direction);
                sort.put(new JSONObject().put(QueryKeys.startStation + "." + QueryKeys.number, key));
            }

            // 将主键拼接到末，对有相同更新时间或相同站号的数据进行排序
            JSONObject timeOrder = new JSONObject();
            // Here both tie-breakers run asc when paging forward and desc when paging back,
            // whatever order was requested.
            timeOrder.put(QueryKeys.order, pagePrevious ? RequestKeys.desc : RequestKeys.asc);
            sort.put(new JSONObject().put(QueryKeys.modifyTime + "." + QueryKeys.keyword, timeOrder));
            JSONObject idOrder = new JSONObject();
            idOrder.put(QueryKeys.order, pagePrevious ? RequestKeys.desc : RequestKeys.asc);
            sort.put(new JSONObject().put(QueryKeys.idKey + "." + QueryKeys.keyword, idOrder));

            // 过滤参数
            if (!filterParams.isNull(RequestKeys.idKey)) {
                // Each filterParams key that is present adds its own match clause to the filter
                // array, so all the given values must match together.
                String idValue = filterParams.getString(RequestKeys.idKey);
                String key = QueryKeys.idKey + "." + QueryKeys.keyword;
                JSONObject child = new JSONObject();
                child.put(key, idValue);
                filter.put(new JSONObject().put(QueryKeys.match, child));
            }

            // 项目id
            if (!filterParams.isNull(RequestKeys.alignmentId)) {
                String alignmentId = filterParams.getString(RequestKeys.alignmentId);
                // The alignment id is matched on the start station's nested alignmentId field, not
                // on a top-level field of the zone.
                String key = QueryKeys.startStation + "." + QueryKeys.alignmentId + "." + QueryKeys.keyword;
                JSONObject child = new JSONObject();
                child.put(key, alignmentId);
                filter.put(new JSONObject().put(QueryKeys.match, child));
            }

            // 分区编号
            if (!filterParams.isNull(RequestKeys.sectionId)) {
                String sectionId = filterParams.getString(RequestKeys.sectionId);
                String key = QueryKeys.sectionId + "." + QueryKeys.keyword;
                JSONObject child = new JSONObject();
                child.put(key, sectionId);
                filter.put(new JSONObject().put(QueryKeys.match, child));
            }

            JSONObject query = new JSONObject();
            query.put(QueryKeys.size, size);
            query.put(QueryKeys.sort, sort);
            // filter is always sent, as an empty array when filterParams holds none of the keys.
            query.put(QueryKeys.query, new JSONObject().put(QueryKeys.bool, new JSONObject().put(QueryKeys.filter, filter)));
            // The cursor is sent for forward and backward paging alike. Only the sort directions
            // tell the two apart.
            if (sortParam.length() > 0) {
                // 使用前/后翻页排序数据
                query.put(QueryKeys.searchAfter, sortParam);
            }

            // 是否指定特定标签
            if (!filterParams.isNull(RequestKeys.source)) {
                // The source object is passed through unchanged under sourceField.
                JSONObject source = filterParams.getJSONObject(RequestKeys.source);
                query.put(QueryKeys.sourceField, source);
            }

            // 返回实际匹配数
            RequestBuilder requestFlagger = new RequestBuilder();
            // From here on, the query used is the object that putTrackTotalHits returns.
            JSONObject queryRes = requestFlagger.putTrackTotalHits(query);

            data.put(QueryKeys.projectId, config.getProjectId());
            // The whole query is serialized to a string inside data, next to the project id,
            // before putOutSdk wraps it.
            data.put(QueryKeys.query, queryRes.toString());
            JSONObject res = requestFlagger.putOutSdk(data, true);

            // ListenerAdapter receives the HTTP reply for this callback. The method returns before
            // the reply arrives.
            HttpHelper.postAsync(searchPath, res.toString(), new ListenerAdapter(this, callback));
        } catch (Exception e) {
            // Errors thrown while reading the inputs end here, for example a size that is not a
            // number, stations text that is not an array, or a null argument.
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }

    // 按条件查询轨道分区（或，且）
    // 条件列表，格式采用如下
    // {"type":"string","value":"value"}
    public void searchZonesFiltered(JSONObject propertyFilters, JSONObject filterParams, JSONObject pageInfo, JSONObject sortRequest, cynoria_callback callback) {
        try {

            AppDatabaseConfig config = AppDatabaseConfig.getInstance();

            // 总体请求参数
            JSONObject data = new JSONObject();
            JSONArray sort = new JSONArray();
            JSONArray sortParam = new JSONArray();
            // boolQuery gets filter and must keys only when they have content, whereas searchZones
            // always sends a filter.
            JSONObject boolQuery = new JSONObject();

            // 过滤参数（should 满足一个或多个条件）
            JSONArray shouldArray = new JSONArray();
            // 过滤参数 （filter 满足所有条件）
            JSONArray filterArray = new JSONArray();
            // 范围筛选
            JSONArray rangeArray = new JSONArray();

            // propertyFilters needs both type and value. Otherwise no property condition is added,
            // and only filterParams narrow the search.
            if (!propertyFilters.isNull(RequestKeys.type) && !propertyFilters.isNull(RequestKeys.value)) {
                String type = propertyFilters.getString(RequestKeys.type);
                // The value is taken as text whatever its JSON type, so a numeric station 1200
                // becomes "1200".
                String value = propertyFilters.get(RequestKeys.value).toString();
                if (type.equals(RequestKeys.name)) {
                    // 名称模糊匹配
                    filterArray.put(new JSONObject().put(QueryKeys.matchPhrase, new JSONObject().put(QueryKeys.nameKey, value)));
                } else if (type.equals(RequestKeys.station)) {
                    // 起始桩号和终止桩号范围匹配
                    String stationKey = QueryKeys.startStation + "." + QueryKeys.number;
                    // Example: value 1200 keeps zones whose start number is at most 1200 and whose
                    // end number is at least 1200, that is, zones containing that station.
                    rangeArray.put(new JSONObject().put(QueryKeys.range, new JSONObject().put(stationKey, new JSONObject().put(QueryKeys.lte, value))));
                    rangeArray.put(new JSONObject().put(QueryKeys.range, new JSONObject().put(QueryKeys.endStation + "." + QueryKeys.number, new JSONObject().put(QueryKeys.gte, value))));
                } else if (type.equals(RequestKeys.stations)) {
                    // stations must be JSON array text. An array without exactly two entries adds
                    // no condition at all.
                    JSONArray stationArray = new JSONArray(value);
                    if (stationArray.length() == 2) {
                        // 起止桩号范围条件
                        String startKey = QueryKeys.startStation + "." + QueryKeys.number;
                        String endKey = QueryKeys.endStation + "." + QueryKeys.number;
                        String firstStation = stationArray.getString(0);
                        String secondStation = stationArray.getString(1);
                        // Four alternatives go into should: a range on the start number and one on
                        // the end number, both built by ZoneRangeJson from the two stations, plus
                        // two must groups built by SpanInsideArray and SpanCoveringArray from the
                        // same keys and stations.
                        shouldArray.put(new JSONObject().put(QueryKeys.range, new JSONObject().put(startKey, new ZoneRangeJson(this, firstStation, secondStation))));
                        shouldArray.put(new JSONObject().put(QueryKeys.range, new JSONObject().put(endKey, new ZoneRangeJson(this, firstStation, secondStation))));

                        shouldArray.put(new JSONObject().put(QueryKeys.bool, new JSONObject().put(QueryKeys.must, new SpanInsideArray(this, startKey, firstStation, endKey, secondStation))));
                        shouldArray.put(new JSONObject().put(QueryKeys.bool, new JSONObject().put(QueryKeys.must, new SpanCoveringArray(this, startKey, firstStation, endKey, secondStation))));
                    }
                }
            }

            // 分页参数
            int size = config.getPageSize();
            if (!pageInfo.isNull(RequestKeys.size)) {
                // The size default and override are the same as in searchZones.
                size = pageInfo.getInt(RequestKeys.size);
            }

            boolean pagePrevious = false;
            // Uses the same backward-paging test as searchZones, so a cursor alone pages forward.
            if (!pageInfo.isNull(RequestKeys.type) && !pageInfo.isNull(RequestKeys.sort)) {
                String pageType = pageInfo.getString(RequestKeys.type);
                sortParam = new JSONArray(pageInfo.get(RequestKeys.sort).toString());
                if (sortParam.length() > 0 && pageType.equals(RequestKeys.previous)) {
                    pagePrevious = true;
                }
            }

            // 排序参数
            String order = sortRequest.isNull(RequestKeys.order) ? "" : sortRequest.getString(RequestKeys.order);
            String type = sortRequest.isNull(RequestKeys.type) ? "" : sortRequest.getString(RequestKeys.type);

            // 排序标志，向前翻页时反转排序方向
            String direction;
            if (order.equals(RequestKeys.asc)) {
                direction = pagePrevious ? RequestKeys.desc : RequestKeys.asc;
            } else {
                direction = pagePrevious ? RequestKeys.asc : RequestKeys.desc;
            }

            if (type.equals(ResponseKeys.name)) {
                JSONObject key = new JSONObject();
                key.put(QueryKeys.order, direction);
                sort.put(new JSONObject().put(QueryKeys.nameKey + "." + QueryKeys.keyword, key));
            } else if (type.equals(RequestKeys.station)) {
                JSONObject key = new JSONObject();
                key.put(QueryKeys.order, direction);
                sort.put(new JSONObject().put(QueryKeys.startStation + "." + QueryKeys.number, key));
            }

            // 将主键拼接到末，对有相同更新时间或相同站号的数据进行排序
            JSONObject timeOrder = new JSONObject();
            // Unlike searchZones, the tie-breakers here run desc when paging forward and asc when
            // paging back.
            timeOrder.put(QueryKeys.order, pagePrevious ? RequestKeys.asc : RequestKeys.desc);
            sort.put(new JSONObject().put(QueryKeys.modifyTime + "." + QueryKeys.keyword, timeOrder));
            JSONObject idOrder = new JSONObject();
            idOrder.put(QueryKeys.order, pagePrevious ? RequestKeys.asc : RequestKeys.desc);
            sort.put(new JSONObject().put(QueryKeys.idKey + "." + QueryKeys.keyword, idOrder));


            // 主键
            if (!filterParams.isNull(RequestKeys.idKey)) {
                String idValue = filterParams.getString(RequestKeys.idKey);
                String key = QueryKeys.idKey + "." + QueryKeys.keyword;
                JSONObject child = new JSONObject();
                child.put(key, idValue);
                // Exact-match filters join filterArray alongside a name phrase condition, so every
                // one of them must hold.
                filterArray.put(new JSONObject().put(QueryKeys.match, child));
            }

            // 项目id
            if (!filterParams.isNull(RequestKeys.alignmentId)) {
                String alignmentId = filterParams.getString(RequestKeys.alignmentId);
                String key = QueryKeys.startStation + "." + QueryKeys.alignmentId + "." + QueryKeys.keyword;
                JSONObject child = new JSONObject();
                child.put(key, alignmentId);
                filterArray.put(new JSONObject().put(QueryKeys.match, child));
            }

            // 分区编号
            if (!filterParams.isNull(RequestKeys.sectionId)) {
                String sectionId = filterParams.getString(RequestKeys.sectionId);
                String key = QueryKeys.sectionId + "." + QueryKeys.keyword;
                JSONObject child = new JSONObject();
                child.put(key, sectionId);
                filterArray.put(new JSONObject().put(QueryKeys.match, child));
            }

            // filter 下的参数
            if (filterArray.length() > 0) {
                boolQuery.put(QueryKeys.filter, filterArray);
            }

            // At most one of shouldArray and rangeArray is filled, because each comes from a
            // different propertyFilters type.
            if (shouldArray.length() > 0) {
                // should 条件放在 must 下的 bool 中
                boolQuery.put(QueryKeys.must, new JSONObject().put(QueryKeys.bool, new JSONObject().put(QueryKeys.should, shouldArray)));
            } else if (rangeArray.length() > 0) {
                // range 为范围，子项为 And ，父级 must 不包裹 bool
                boolQuery.put(QueryKeys.must, rangeArray);
            }

            JSONObject query = new JSONObject();
            query.put(QueryKeys.size, size);
            query.put(QueryKeys.sort, sort);
            // With no filters and no property condition, boolQuery is empty and the query carries
            // an empty bool.
            query.put(QueryKeys.query, new JSONObject().put(QueryKeys.bool, boolQuery));


            if (sortParam.length() > 0) {
                // 使用前/后翻页排序数据
                query.put(QueryKeys.searchAfter, sortParam);
            }

            // 是否指定特定标签
            if (!filterParams.isNull(RequestKeys.source)) {
                JSONObject source = filterParams.getJSONObject(RequestKeys.source);
                query.put(QueryKeys.sourceField, source);
            }

            // 返回实际匹配数
            RequestBuilder requestFlagger = new RequestBuilder();
            // The total-hits flag and the putOutSdk wrapping match searchZones step for step.
            JSONObject queryRes = requestFlagger.putTrackTotalHits(query);

            data.put(QueryKeys.projectId, config.getProjectId());
            data.put(QueryKeys.query, queryRes.toString());
            JSONObject res = requestFlagger.putOutSdk(data, true);

            // JsonResponseCallback handles the reply here, where searchZones uses ListenerAdapter.
            HttpHelper.postAsync(searchPath, res.toString(), new JsonResponseCallback(this, callback));
        } catch (Exception e) {
            // Any building error, including bad stations text, reaches the callback through
            // reportError and no request is posted.
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }

}
