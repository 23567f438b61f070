/*
 * Builds a paged search body for WBS model mappings, posts it asynchronously and passes the reply
 * to SearchResultCallback. Results are ordered by modify time and then by id, both descending,
 * with an empty filter list. The project id comes from the AppDatabaseConfig singleton. A
 * JSONException while building stops the request, and the callback is never reached.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WbsModelSearcher {

    public void search(JSONObject _wbsQueryObj, JSONObject _paramsObj, cynoria_callback _callback) {

        try {

            // database config
            AppDatabaseConfig appDatabaseConfig = AppDatabaseConfig.getInstance();

            // request body
            JSONObject requestParam = new JSONObject();

            JSONArray sortArray = new JSONArray();
            JSONArray searchAfterArray = new JSONArray();
            JSONArray filterArray = new JSONArray();

            // Page size falls back to the config's pageSize, 5 by default, unless params carry a
            // size; for example, size 200 in params gives 200.
            int size = appDatabaseConfig.getPageSize();
            if(!_paramsObj.isNull(FilterValues.size)){
                size = _paramsObj.getInt(FilterValues.size);
            }

            // The cursor is used only when params carry both type and sort; sort alone is ignored,
            // and the first page is requested.
            if(!_paramsObj.isNull(FilterValues.type) && !_paramsObj.isNull(FilterValues.sort)) {
                searchAfterArray = new JSONArray(_paramsObj.get(FilterValues.sort).toString());
            }

            JSONObject modifyTimeSortObj = new JSONObject();
            JSONObject modifyTimeOrderObj = new JSONObject();
            modifyTimeOrderObj.put(QueryKeys.order, FilterValues.desc);
            modifyTimeSortObj.put(QueryKeys.modifyTime + "." + QueryKeys.keyword, modifyTimeOrderObj);
            sortArray.put(modifyTimeSortObj);

            JSONObject idSortObj = new JSONObject();
            JSONObject idOrderObj = new JSONObject();
            idOrderObj.put(QueryKeys.order, FilterValues.desc);
            idSortObj.put(QueryKeys.idKey + "." + QueryKeys.keyword, idOrderObj);
            sortArray.put(idSortObj);

            JSONObject queryObj = new JSONObject();
            queryObj.put(QueryKeys.size, size);
            queryObj.put(QueryKeys.sort, sortArray);

            JSONObject boolObj = new JSONObject();
            boolObj.put(QueryKeys.filter, filterArray);
            JSONObject boolQueryObj = new JSONObject();
            boolQueryObj.put(QueryKeys.bool, boolObj);

            queryObj.put(QueryKeys.query, boolQueryObj);
            if( searchAfterArray.length() > 0) {
                queryObj.put(QueryKeys.searchAfter, searchAfterArray);
            }

            // Only the source key of the query object is read here. Its object goes into the body
            // under QueryKeys.sourceField, and any other keys have no effect.
            if(!_wbsQueryObj.isNull(FilterValues.source)){
                JSONObject sourceObj = _wbsQueryObj.getJSONObject(FilterValues.source);
                queryObj.put(QueryKeys.sourceField, sourceObj);
            }

            RequestBuilder requestBuilder = new RequestBuilder();
            JSONObject trackedQueryObj = requestBuilder.putTrackTotalHits(queryObj);

            requestParam.put(QueryKeys.projectId, appDatabaseConfig.getProjectId());
            // The query travels as a JSON string inside the outer request object, after passing
            // through putTrackTotalHits; putOutSdk is then applied to the outer object.
            requestParam.put(QueryKeys.query, trackedQueryObj.toString());
            requestParam = requestBuilder.putOutSdk(requestParam, true);

            HttpHelper.postAsync("/wbs-server/v1/wbs/wbsmodelmappingservice/search", requestParam.toString(), new SearchResultCallback(this, _callback));

        } catch (JSONException e) {
            // ignore
        }

    }

}
