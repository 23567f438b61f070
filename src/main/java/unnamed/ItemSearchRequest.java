/*
 * Turns a filter object and paging options into a search body and posts it asynchronously, with
 * SearchResultCallback holding this request and the caller's callback. Each recognised field of
 * object adds one clause to a filter array or to the bool object. The whole query is serialised to
 * a string and placed next to the project id. Results are sorted by modify time, then by id, both
 * descending.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemSearchRequest {
    /**
     * Fields that are absent or JSON null are skipped. A present field of the wrong JSON type
     * throws JSONException, which ends the call without posting or invoking callback.
     */
    public void searchItems(JSONObject object, JSONObject options, final cynoria_callback callback) {
        try {
            AppDatabaseConfig config = AppDatabaseConfig.getInstance();
            JSONArray sortArray = new JSONArray();
            JSONObject boolObject = new JSONObject();
            JSONArray afterArray = new JSONArray();
            JSONArray filterArray = new JSONArray();

            // A size in options overrides config.getPageSize().
            int size = config.getPageSize();
            if (!options.isNull(RequestKeys.size)) {
                size = options.getInt(RequestKeys.size);
            }

            // The sort option is copied by reparsing its string form, so it must be JSON array
            // text; it is sent as searchAfter only when it has elements.
            if (!options.isNull(RequestKeys.sort)) {
                afterArray = new JSONArray(options.get(RequestKeys.sort).toString());
            }

            JSONObject sort1Object = new JSONObject();
            sort1Object.put(QueryKeys.modifyTime + "." + QueryKeys.keyword, new JSONObject().put(QueryKeys.order, RequestKeys.desc));

            // Id is the second sort key so that records sharing a modify time still come back in a
            // fixed order.
            JSONObject sort2Object = new JSONObject();
            sort2Object.put(QueryKeys.idKey + "." + QueryKeys.keyword, new JSONObject().put(QueryKeys.order, RequestKeys.desc));

            sortArray.put(sort1Object);
            sortArray.put(sort2Object);


            // A single ebsId gives a match clause and ebsIdArray gives a terms clause on the same
            // key; when both are present, both clauses are added.
            if (!object.isNull(QueryKeys.ebsId)) {
                String ebsId = object.get(QueryKeys.ebsId).toString();
                String key = QueryKeys.ebs + "." + QueryKeys.idKey + "." + QueryKeys.keyword;

                JSONObject termObject = new JSONObject();
                termObject.put(key, ebsId);
                filterArray.put(new JSONObject().put(QueryKeys.match, termObject));
            }

            if (!object.isNull(QueryKeys.ebsIdArray)) {
                JSONArray ebsArray = object.getJSONArray(QueryKeys.ebsIdArray);
                String key = QueryKeys.ebs + "." + QueryKeys.idKey + "." + QueryKeys.keyword;
                JSONObject termObject = new JSONObject();
                termObject.put(key, ebsArray);
                filterArray.put(new JSONObject().put(QueryKeys.terms, termObject));
            }

            // The isLeaf value is sent as its string form, so a boolean true is matched as "true".
            if (!object.isNull(RequestKeys.isLeaf)) {
                String isLeaf = object.get(QueryKeys.isLeaf).toString();
                String key = QueryKeys.ebs + "." + QueryKeys.isLeaf;
                JSONObject termObject = new JSONObject();
                termObject.put(key, isLeaf);
                filterArray.put(new JSONObject().put(QueryKeys.match, termObject));
            }

            // For unitType, alignmentId, siteId and idx, an empty string adds no clause; ebsId and
            // parentId are added even when empty.
            if (!object.isNull(QueryKeys.unitType)) {
                String type = object.get(QueryKeys.unitType).toString();
                String key = QueryKeys.cache + "." + QueryKeys.unitType + "." + QueryKeys.keyword;
                if (!StringUtils.isNullOrEmpty(type)) {
                    JSONObject termObject = new JSONObject();
                    termObject.put(key, type);
                    filterArray.put(new JSONObject().put(QueryKeys.match, termObject));
                }
            }


            if (!object.isNull(RequestKeys.alignmentId)) {
                String alignmentId = object.get(RequestKeys.alignmentId).toString();
                String key = QueryKeys.location + "." + QueryKeys.alignmentId + "." + QueryKeys.keyword;
                if (!StringUtils.isNullOrEmpty(alignmentId)) {
                    JSONObject termObject = new JSONObject();
                    termObject.put(key, alignmentId);
                    filterArray.put(new JSONObject().put(QueryKeys.match, termObject));
                }
            }
            // An overlap test applied only when both numbers are present: an item qualifies when
            // its start is below endNumber and its end is above startNumber. For the range
            // 100–200, an item 150–250 matches, while 200–300 and 0–100 do not, because the bounds
            // are strict.
            if (!object.isNull(QueryKeys.startNumber) && !object.isNull(QueryKeys.endNumber)) {

                double startNumber = object.getDouble(QueryKeys.startNumber);
                double endNumber = object.getDouble(QueryKeys.endNumber);

                String startKey = QueryKeys.location + "." + QueryKeys.startNumber;
                String endKey = QueryKeys.location + "." + QueryKeys.endNumber;


                JSONObject rangeObject = new JSONObject();
                rangeObject.put(QueryKeys.lt, endNumber);
                JSONObject filterObject = new JSONObject();
                filterObject.put(startKey, rangeObject);
                filterArray.put(new JSONObject().put(QueryKeys.range, filterObject));


                JSONObject rangeObject2 = new JSONObject();
                rangeObject2.put(QueryKeys.gt, startNumber);
                JSONObject filterObject2 = new JSONObject();
                filterObject2.put(endKey, rangeObject2);
                filterArray.put(new JSONObject().put(QueryKeys.range, filterObject2));

            }


            if (!object.isNull(QueryKeys.siteId)) {
                final String siteId = object.get(QueryKeys.siteId).toString();
                final String searchKey = QueryKeys.siteId + "." + QueryKeys.keyword;
                if (!StringUtils.isNullOrEmpty(siteId)) {
                    JSONObject termObject = new JSONObject();
                    termObject.put(searchKey, siteId);
                    filterArray.put(new JSONObject().put(QueryKeys.match, termObject));
                }
            }

            if (!object.isNull(QueryKeys.parentId)) {
                String parentId = object.get(QueryKeys.parentId).toString();
                String key = QueryKeys.ebs + "." + QueryKeys.parentId + "." + QueryKeys.keyword;
                JSONObject termObject = new JSONObject();
                termObject.put(key, parentId);
                filterArray.put(new JSONObject().put(QueryKeys.match, termObject));
            }

            // Each element of ranges is appended as it is as a filter clause; an element that is
            // not an object throws JSONException.
            if (!object.isNull(QueryKeys.ranges)) {
                JSONArray ranges = object.getJSONArray(QueryKeys.ranges);
                for (int i = 0; i < ranges.length(); i++) {
                    JSONObject element = ranges.getJSONObject(i);
                    filterArray.put(element);
                }
            }


            // mustNot goes into the bool object beside filter, not inside it.
            if (!object.isNull(QueryKeys.mustNot)) {
                JSONArray nots = object.getJSONArray(QueryKeys.mustNot);
                boolObject.put(QueryKeys.mustNot, nots);
            }

            if (!object.isNull(QueryKeys.idx)) {
                String idx = object.get(QueryKeys.idx).toString();
                String key = QueryKeys.properties + "." + QueryKeys.idxArray + "." + QueryKeys.keyword;
                if (!StringUtils.isNullOrEmpty(idx)) {
                    JSONObject termObject = new JSONObject();
                    termObject.put(key, idx);
                    filterArray.put(new JSONObject().put(QueryKeys.match, termObject));
                }
            }


            // A string gives a match clause and an array gives a terms clause; a value of any
            // other type is ignored.
            if (!object.isNull(QueryKeys.idPathArray)) {
                String key = QueryKeys.cache + "." + QueryKeys.idPathArray + "." + QueryKeys.keyword;
                Object value = object.get(QueryKeys.idPathArray);
                if (value instanceof String) {
                    String v = object.get(QueryKeys.idPathArray).toString();
                    JSONObject termObject = new JSONObject();
                    termObject.put(key, v);
                    filterArray.put(new JSONObject().put(QueryKeys.match, termObject));
                } else if (value instanceof JSONArray) {
                    JSONArray v = new JSONArray(value.toString());
                    JSONObject termObject = new JSONObject();
                    termObject.put(key, v);
                    filterArray.put(new JSONObject().put(QueryKeys.terms, termObject));
                }
            }


            // With no filters, the bool object holds only mustNot, or is empty.
            if (filterArray.length() > 0) {
                boolObject.put(QueryKeys.filter, filterArray);
            }


            final JSONObject parameters = new JSONObject();
            parameters.put(QueryKeys.size, size);
            parameters.put(QueryKeys.sort, sortArray);

            JSONObject boolObject1 = new JSONObject();
            boolObject1.put(QueryKeys.bool, boolObject);
            parameters.put(QueryKeys.query, boolObject1);

            if (afterArray.length() > 0) {
                parameters.put(QueryKeys.searchAfter, afterArray);
            }

            // Both source settings write the same key; when both are present, the array is put
            // second and replaces the object.
            if (!object.isNull(RequestKeys.sourceObject)) {
                JSONObject sourceObject = object.getJSONObject(RequestKeys.sourceObject);
                parameters.put(QueryKeys.sourceField, sourceObject);
            }

            if (!object.isNull(RequestKeys.sourceArray)) {
                JSONArray sourceArray = object.getJSONArray(RequestKeys.sourceArray);
                parameters.put(QueryKeys.sourceField, sourceArray);
            }


            // parameters goes through putTrackTotalHits and is embedded as a JSON string, not a
            // nested object. The body then passes through putOutSdk with true before posting.
            RequestBuilder flagger = new RequestBuilder();
            final JSONObject trackedParameters = flagger.putTrackTotalHits(parameters);
            JSONObject body = new JSONObject();
            body.put(QueryKeys.projectId, config.getProjectId());
            body.put(QueryKeys.query, trackedParameters.toString());

            JSONObject newBody = flagger.putOutSdk(body, true);

            String URL = "/ebsd-server/v1/ebs/ebsitemservice/search";
            HttpHelper.postAsync(URL, newBody.toString(), new SearchResultCallback(this, callback));


        } catch (JSONException e) {
        }
    }

}
