/*
 * Builds a paged plan search and posts it asynchronously. The page size comes from the shared
 * AppDatabaseConfig singleton unless pageInfo supplies one. Results are sorted by modify time and
 * then by id, both descending. Any given id, wbs or unit values become filter clauses, and an
 * optional search-after cursor and source selection are added. The whole query is sent as a string
 * inside a request that carries the project id. The reply goes to a PlanSearchCallback, while JSON
 * errors raised while building go straight to the caller's callback.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanSearch {

    public void search(JSONObject parameters,JSONObject pageInfo, final cynoria_callback callback) {
        try {
            AppDatabaseConfig sm = AppDatabaseConfig.getInstance();
            JSONArray sorts = new JSONArray();
            JSONObject filter = new JSONObject();
            JSONArray searchAfter = new JSONArray();
            JSONArray must = new JSONArray();

            int size = sm.getPageSize();
            if (!pageInfo.isNull(RequestKeys.size)) {
                size = pageInfo.getInt(RequestKeys.size);
            }
            if (!pageInfo.isNull(RequestKeys.sort)) {
                // The sort entry of pageInfo is reparsed from its string form, so it may arrive as
                // an array or as JSON text; its values must line up with the two sort keys below,
                // in order.
                searchAfter = new JSONArray(pageInfo.get(RequestKeys.sort).toString());
            }

            sorts.put(new JSONObject().put(QueryKeys.modifyTime + "." + QueryKeys.keyword, new JSONObject().put(QueryKeys.order, RequestKeys.desc)));
            // The id key gives a second ordering when modify times are equal, so a search-after
            // cursor made from both values points at one position.
            sorts.put(new JSONObject().put(QueryKeys.idKey + "." + QueryKeys.keyword, new JSONObject().put(QueryKeys.order, RequestKeys.desc)));

            if (!parameters.isNull(QueryKeys.idKey)) {
                String planId = parameters.get(QueryKeys.idKey).toString();
                String planIdField = QueryKeys.idKey + "." + QueryKeys.keyword;

                // The match runs on the keyword subfield, so the plan id is compared as one whole
                // value.
                must.put(new JSONObject().put(QueryKeys.match,new JSONObject().put(planIdField, planId)));

            }

           

            if (!parameters.isNull(QueryKeys.wbsId)) {
                String wbsId = parameters.get(QueryKeys.wbsId).toString();
                String u = QueryKeys.wbsId + "." + QueryKeys.keyword;

                must.put(new JSONObject().put(QueryKeys.match,new JSONObject().put(u, wbsId)));

            }

            if (!parameters.isNull(QueryKeys.unitId)) {
                String unitId = parameters.get(QueryKeys.unitId).toString();
                String u = QueryKeys.unitId + "." + QueryKeys.keyword;


                must.put(new JSONObject().put(QueryKeys.match, new JSONObject().put(u, unitId)));

            }

            
            // This is a terms clause on the same field as unitId; if both parameters are given, a
            // hit must satisfy both clauses.
            if (!parameters.isNull(QueryKeys.unitIdArray)) {
                JSONArray unitIds = parameters.getJSONArray(QueryKeys.unitIdArray);
                String u = QueryKeys.unitId + "." + QueryKeys.keyword;

                must.put(new JSONObject().put(QueryKeys.terms, new JSONObject().put(u, unitIds)));
            }

           

            // With no clauses the bool object stays empty, so the search is not narrowed.
            if (must.length() > 0) {
                filter.put(QueryKeys.filter, must);
            }
            JSONObject query =  new JSONObject();

            query.put(QueryKeys.size, size);
            query.put(QueryKeys.sort, sorts);
            query.put(QueryKeys.query,
                    new JSONObject()
                            .put(QueryKeys.bool, filter));

            // An empty cursor array, the default, means the first page is requested.
            if (searchAfter.length() > 0) {
                query.put(QueryKeys.searchAfter, searchAfter);
            }

            // an array of source fields replaces a source object given alongside it
            if (!parameters.isNull(RequestKeys.source)) {
                JSONObject source = parameters.getJSONObject(RequestKeys.source);
                query.put(QueryKeys.sourceField, source);
            }
            if (!parameters.isNull(RequestKeys.sourceArray)) {
                JSONArray sources = parameters.getJSONArray(RequestKeys.sourceArray);
                query.put(QueryKeys.sourceField, sources);
            }
            RequestBuilder flagger = new RequestBuilder();
            // The query is reassigned because putTrackTotalHits returns the object to send.
            query = flagger.putTrackTotalHits(query);

            JSONObject request = new JSONObject();

            request.put(QueryKeys.projectId, sm.getProjectId());
            // The query is nested as serialized text, not as a JSON object.
            request.put(QueryKeys.query, query.toString());

            final String url = "/rainbow-server/v1/plan/nplanservice/search";

            request = flagger.putOutSdk(request, true);

            HttpHelper.postAsync(url, request.toString(), new PlanSearchCallback(this, callback));
        } catch (JSONException e) {
            // A JSONException at any step above stops the build, so no request is posted and only
            // the message reaches the callback.
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }
}
