package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChainSearchRequest {


    public String searchPath="/aurora-server/v1/roadbed/chainservice/search";


    /**
     * @param filterParams 查询参数
     * @param pageInfo     分页参数
     * @param sortParams   排序参数
     * @param callback
     */
    public void search(JSONObject filterParams, JSONObject pageInfo,
                       JSONObject sortParams, cynoria_callback callback) {
        try {
            AppDatabaseConfig config = AppDatabaseConfig.getInstance();

            JSONObject jObject = new JSONObject();
            JSONArray sort = new JSONArray();
            JSONArray filter = new JSONArray();
            JSONArray searchAfter = new JSONArray();

            // 0.查询静态参数
            int size = config.getPageSize();
            boolean prevPage=false;
            if (!pageInfo.isNull(RequestKeys.size)) {
                size = pageInfo.getInt(RequestKeys.size);
            }
            if (!pageInfo.isNull(RequestKeys.type) && !pageInfo.isNull(RequestKeys.sort)) {
                String pageType = pageInfo.getString(RequestKeys.type);
                searchAfter = new JSONArray(pageInfo.get(RequestKeys.sort).toString());
                if(searchAfter.length()>0 && pageType.equals(RequestKeys.previous)){
                    prevPage=true;
                }
            }


            // 1.判断排序参数
            String orderKey = "";
            if (!sortParams.isNull(RequestKeys.order)) {
                orderKey = sortParams.getString(RequestKeys.order);
            }
            String sortType = "";
            if (!sortParams.isNull(RequestKeys.type)) {
                sortType = sortParams.getString(RequestKeys.type);
            }

            if (!orderKey.equals(RequestKeys.asc)) {
                orderKey = prevPage ? RequestKeys.asc : RequestKeys.desc;
            } else {
                orderKey = prevPage ? RequestKeys.desc : RequestKeys.asc;
            }
            //2. 排序条件
            sort.put(new JSONObject().put(QueryKeys.modifyTime + "." + QueryKeys.keyword,
                    new JSONObject().put(QueryKeys.order, orderKey)));
            sort.put(new JSONObject().put(QueryKeys.idKey + "." + QueryKeys.keyword,
                    new JSONObject().put(QueryKeys.order, orderKey)));
            //idkey
            if (!filterParams.isNull(RequestKeys.idKey)) {
                String idKey = filterParams.getString(RequestKeys.idKey);
                String field = QueryKeys.idKey + "." + QueryKeys.keyword;
                JSONObject obj = new JSONObject()
                        .put(QueryKeys.match,
                                new JSONObject().put(field, idKey));
                filter.put(obj);
            }
            //alignmentId
            if (!filterParams.isNull(RequestKeys.alignmentId)) {
                String alignmentId = filterParams.getString(RequestKeys.alignmentId);
                String field = QueryKeys.startStation + "." + QueryKeys.alignmentId + "." + QueryKeys.keyword;
                JSONObject obj = new JSONObject()
                        .put(QueryKeys.match,
                                new JSONObject().put(field, alignmentId));
                filter.put(obj);
            }

            JSONObject esQuery = new JSONObject();
            esQuery.put(QueryKeys.size, size);
            esQuery.put(QueryKeys.sort, sort);
            esQuery.put(QueryKeys.query, new JSONObject().put(QueryKeys.bool, new JSONObject().put(QueryKeys.filter, filter)));

            //判断是否有searchAfter
            if (searchAfter.length() > 0) {
                esQuery.put(QueryKeys.searchAfter, searchAfter);
            }

            //判断是否有source参数
            if (!filterParams.isNull(RequestKeys.source)) {
                JSONObject source = filterParams.getJSONObject(RequestKeys.source);
                esQuery.put(QueryKeys.sourceField, source);
            }
            RequestBuilder flagger = new RequestBuilder();
            esQuery = flagger.putTrackTotalHits(esQuery);


            jObject.put(QueryKeys.projectId, config.getProjectId());
            jObject.put(QueryKeys.query, esQuery.toString());
            jObject = flagger.putOutSdk(jObject, true);
            HttpHelper.postAsync(searchPath, jObject.toString(), new HttpResponseRelay(this,callback));
        } catch (Exception e) {
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }



}
