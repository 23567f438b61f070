package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WBS 分项检索
 */
public class ItemsRequest {
    public void send(JSONObject object, JSONObject options, final cynoria_callback callback) {
        search(object, options, callback);
    }

    public void request(JSONObject object, JSONObject options, final cynoria_callback callback) {
        search(object, options, callback);
    }

    public void fetchItems(JSONObject object, JSONObject options, final cynoria_callback callback) {
        search(object, options, callback);
    }

    public void search(JSONObject object, JSONObject options, final cynoria_callback callback) {
        try {
            AppDatabaseConfig config = AppDatabaseConfig.getInstance();
            JSONArray sortArray = new JSONArray();
            JSONObject boolObject = new JSONObject();
            JSONArray afterArray = new JSONArray();
            JSONArray filterArray = new JSONArray();

            int size = config.getPageSize();
            if (!options.isNull(RequestKeys.size)) {
                size = options.getInt(RequestKeys.size);
            }

            if (!options.isNull(RequestKeys.sort)) {
                afterArray = new JSONArray(options.get(RequestKeys.sort).toString());
            }

            sortArray.put(new JSONObject().put(QueryKeys.modifyTime + "." + QueryKeys.keyword, new JSONObject().put(QueryKeys.order, RequestKeys.desc)));
            sortArray.put(new JSONObject().put(QueryKeys.idKey + "." + QueryKeys.keyword, new JSONObject().put(QueryKeys.order, RequestKeys.desc)));

            if (!object.isNull(QueryKeys.wbsId)) {
                String key = QueryKeys.wbs + "." + QueryKeys.idKey + "." + QueryKeys.keyword;
                filterArray.put(new JSONObject().put(QueryKeys.match, new JSONObject().put(key, object.get(QueryKeys.wbsId).toString())));
            }

            if (!object.isNull(QueryKeys.wbsIdArray)) {
                String key = QueryKeys.wbs + "." + QueryKeys.idKey + "." + QueryKeys.keyword;
                filterArray.put(new JSONObject().put(QueryKeys.terms, new JSONObject().put(key, object.getJSONArray(QueryKeys.wbsIdArray))));
            }

            if (!object.isNull(QueryKeys.level)) {
                String key = QueryKeys.wbs + "." + QueryKeys.level + "." + QueryKeys.keyword;
                filterArray.put(new JSONObject().put(QueryKeys.match, new JSONObject().put(key, object.get(QueryKeys.level).toString())));
            }

            if (!object.isNull(QueryKeys.isLeaf)) {
                String key = QueryKeys.wbs + "." + QueryKeys.isLeaf;
                filterArray.put(new JSONObject().put(QueryKeys.match, new JSONObject().put(key, object.get(QueryKeys.isLeaf).toString())));
            }

            if (!object.isNull(QueryKeys.idPathArray)) {
                String key = QueryKeys.cache + "." + QueryKeys.idPathArray + "." + QueryKeys.keyword;
                Object value = object.get(QueryKeys.idPathArray);
                if (value instanceof String) {
                    filterArray.put(new JSONObject().put(QueryKeys.match, new JSONObject().put(key, value.toString())));
                } else if (value instanceof JSONArray) {
                    filterArray.put(new JSONObject().put(QueryKeys.terms, new JSONObject().put(key, new JSONArray(value.toString()))));
                }
            }

            if (!object.isNull(QueryKeys.ebsId)) {
                String key = QueryKeys.ebs + "." + QueryKeys.idKey + "." + QueryKeys.keyword;
                filterArray.put(new JSONObject().put(QueryKeys.match, new JSONObject().put(key, object.get(QueryKeys.ebsId).toString())));
            }

            if (!object.isNull(QueryKeys.ebsIdArray)) {
                String key = QueryKeys.ebs + "." + QueryKeys.idKey + "." + QueryKeys.keyword;
                filterArray.put(new JSONObject().put(QueryKeys.terms, new JSONObject().put(key, object.getJSONArray(QueryKeys.ebsIdArray))));
            }

            if (!object.isNull(QueryKeys.unitType)) {
                String type = object.get(QueryKeys.unitType).toString();
                String key = QueryKeys.cache + "." + QueryKeys.unitType + "." + QueryKeys.keyword;
                if (!StringUtils.isNullOrEmpty(type)) {
                    filterArray.put(new JSONObject().put(QueryKeys.match, new JSONObject().put(key, type)));
                }
            }

            if (!object.isNull(QueryKeys.alignmentId)) {
                String alignmentId = object.get(QueryKeys.alignmentId).toString();
                String key = QueryKeys.points + "." + QueryKeys.alignmentId + "." + QueryKeys.keyword;
                if (!StringUtils.isNullOrEmpty(alignmentId)) {
                    filterArray.put(new JSONObject().put(QueryKeys.match, new JSONObject().put(key, alignmentId)));
                }
            }

            if (!object.isNull(QueryKeys.startNumber) && !object.isNull(QueryKeys.endNumber)) {
                double startNumber = object.getDouble(QueryKeys.startNumber);
                double endNumber = object.getDouble(QueryKeys.endNumber);
                String startKey = QueryKeys.points + "." + QueryKeys.startNumber;
                String endKey = QueryKeys.points + "." + QueryKeys.endNumber;
                filterArray.put(new JSONObject().put(QueryKeys.range, new JSONObject().put(startKey, new JSONObject().put(QueryKeys.lt, endNumber))));
                filterArray.put(new JSONObject().put(QueryKeys.range, new JSONObject().put(endKey, new JSONObject().put(QueryKeys.gt, startNumber))));
            }

            if (!object.isNull(QueryKeys.wbsCodeArray)) {
                String key = QueryKeys.wbs + "." + QueryKeys.code + "." + QueryKeys.keyword;
                filterArray.put(new JSONObject().put(QueryKeys.terms, new JSONObject().put(key, object.getJSONArray(QueryKeys.wbsCodeArray))));
            }

            if (filterArray.length() > 0) {
                boolObject.put(QueryKeys.filter, filterArray);
            }

            final JSONObject parameters = new JSONObject();
            parameters.put(QueryKeys.size, size);
            parameters.put(QueryKeys.sort, sortArray);
            parameters.put(QueryKeys.query, new JSONObject().put(QueryKeys.bool, boolObject));

            if (afterArray.length() > 0) {
                parameters.put(QueryKeys.searchAfter, afterArray);
            }

            if (!object.isNull(RequestKeys.sourceObject)) {
                parameters.put(QueryKeys.sourceField, object.getJSONObject(RequestKeys.sourceObject));
            }

            if (!object.isNull(RequestKeys.sourceArray)) {
                parameters.put(QueryKeys.sourceField, object.getJSONArray(RequestKeys.sourceArray));
            }

            RequestBuilder requestBuilder = new RequestBuilder();
            JSONObject body = new JSONObject();
            body.put(QueryKeys.projectId, config.getProjectId());
            body.put(QueryKeys.query, requestBuilder.putTrackTotalHits(parameters).toString());

            HttpHelper.postAsync("/wbs-server/v1/wbs/wbsitemservice/search", requestBuilder.putOutSdk(body, true).toString(), new RequestResultListener(this, callback));
        } catch (JSONException e) {
        }
    }
}
