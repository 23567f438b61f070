/*
 * Searches for hundred-station pile files and fetches presigned download URLs. searchPileNo builds
 * a search body that filters on data.type.keyword and data.suffix.keyword, sorts newest first, and
 * asks for one hit with an exact total. It wraps that body in a payload with the project id and
 * posts it asynchronously, and PileSearchListener normalizes the reply. getPresignedUrl posts
 * synchronously and returns the reply, or an empty object on failure.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

public class PileNoService {


    /**
     * 搜索百米桩文件（异步回调）
     *
     * @param json     查询参数
     * @param callback 回调结果
     */
    public void searchPileNo(JSONObject json, cynoria_callback callback) {
        try {
            JSONObject errorResp = new JSONObject();

            JSONObject query = new JSONObject();
            JSONObject boolObj = new JSONObject();
            JSONArray filter = new JSONArray();

            // getString throws when type is missing, and the catch then passes the message to
            // HttpHelper.reportError.
            String type = json.getString(JsonKeys.type);

            // 仅支持 hundredStation 类型
            boolean matched = type.equals(FilterValues.hundredStation);
            // Any type other than hundredStation gets status false with a message, and no request
            // is sent.
            if (!matched) {
                errorResp.put(ParamKeys.status, false);
                errorResp.put(ParamKeys.message, "type参数值不正确！");
                callback.callback(errorResp);
                return;
            }

            // filter: type
            JSONObject valType = new JSONObject();
            JSONObject matchInner = new JSONObject();

            String typePath =
                    JsonKeys.data + "." + JsonKeys.type + "." + JsonKeys.keyword;

            matchInner.put(typePath, FilterValues.hundredStation);
            valType.put(JsonKeys.match, matchInner);

            filter.put(valType);

            // filter: suffix
            JSONObject valSuffix = new JSONObject();
            JSONObject matchSuffixInner = new JSONObject();

            String suffixPath =
                    JsonKeys.data + "." + JsonKeys.suffix + "." + JsonKeys.keyword;

            // Matches only files whose suffix is .json.
            matchSuffixInner.put(suffixPath, ".json");
            valSuffix.put(JsonKeys.match, matchSuffixInner);

            filter.put(valSuffix);

            // sort
            JSONArray sortArray = new JSONArray();

            // Sorts by modifyTime descending, with id descending as the tie-break, so a size of 1
            // returns only the latest file.
            JSONObject modifySort = new JSONObject();
            modifySort.put(
                    JsonKeys.modifyTime + "." + JsonKeys.keyword,
                    new JSONObject().put(JsonKeys.order, FilterValues.desc)
            );
            sortArray.put(modifySort);

            JSONObject idSort = new JSONObject();
            idSort.put(
                    JsonKeys.idKey + "." + JsonKeys.keyword,
                    new JSONObject().put(JsonKeys.order, FilterValues.desc)
            );
            sortArray.put(idSort);

            // search request body
            JSONObject searchBody = new JSONObject();

            searchBody.put(JsonKeys.size, 1);
            searchBody.put(JsonKeys.sort, sortArray);

            boolObj.put(JsonKeys.filter, filter);
            query.put(JsonKeys.bool, boolObj);
            searchBody.put(JsonKeys.query, query);

            RequestBuilder builder = new RequestBuilder();

            // Adds track_total_hits true to the same object and returns it, so params and
            // searchBody are one object.
            JSONObject params = builder.putTrackTotalHits(searchBody);

            JSONObject payload = new JSONObject();
            payload.put(JsonKeys.projectId, AppDatabaseConfig.getInstance().getProjectId());
            // The search body goes into the payload as a string, not as a nested object.
            payload.put(JsonKeys.query, params.toString());

            // putOutSdk adds outSdk true and returns the same payload object.
            payload = builder.putOutSdk(payload, true);

            String body = payload.toString();

            // path
            String path = "/aurora-server/v1/pileno/pilenostorageservice/search";

            // callback
            PileSearchListener listener =
                    new PileSearchListener(this, callback);

            HttpHelper.postAsync(path, body, listener);

        } catch (Exception e) {
            // Any exception, from JSON or otherwise, is reported through HttpHelper.reportError
            // with its message.
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }

    /**
     * 获取文件预签名下载地址
     *
     * @param objectName 存储对象名
     * @return 接口返回结果
     */
    public JSONObject getPresignedUrl(String objectName, String platform) {
        // Starts empty, so a failure before the post returns an empty object instead of throwing.
        JSONObject response = new JSONObject();

        try {
            String service = AppDatabaseConfig.getInstance().getProjectCode();
            String projectId = AppDatabaseConfig.getInstance().getProjectId();

            JSONObject requestBody = new JSONObject();
            // The project id is used as the bucket id, and the project code as the service name.
            requestBody.put(JsonKeys.bucketId, projectId);
            requestBody.put(JsonKeys.objectName, objectName);
            requestBody.put(JsonKeys.service, service);

            // A blocking call, unlike searchPileNo; its result replaces the empty default only if
            // the call returns normally.
            response = HttpHelper.postJson(
                    "/storage-server/v1/wminfo/tokenservice/presignedget",
                    requestBody.toString()
            );

        } catch (Exception ignore) {
        }

        return response;
    }

}
