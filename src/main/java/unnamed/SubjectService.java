package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectService {


    //查询项目编号
    public void searchSubject(String projectCode, cynoria_callback callback) {
        String searchPath = "/aurora-server/v1/project/subjectservice/search";

        try {
            JSONObject jObject = new JSONObject();
            JSONObject filterJson = new JSONObject();

            filterJson.put(QueryKeys.properties + "." + QueryKeys.owner + "." + QueryKeys.code + "." + QueryKeys.keyword, projectCode);
            RequestBuilder flagger = new RequestBuilder();
            JSONObject esQuery = new JSONObject();
            esQuery.put(QueryKeys.size, 1);
            esQuery.put(QueryKeys.query, new JSONObject().put(QueryKeys.match, filterJson));
            esQuery = flagger.putTrackTotalHits(esQuery);
            jObject.put(QueryKeys.query, esQuery.toString());
            jObject=flagger.putOutSdk(jObject, true);
            HttpHelper.postAsync(searchPath, jObject.toString(), new ProjectDataListener(this,callback,projectCode));
        } catch (JSONException e) {
        }
    }


    //校验projectCode后查询
    public void validateAndSearchSubject(String projectCode, cynoria_callback callback) {

        try {
            if (StringUtils.isNullOrEmpty(projectCode)) {
                if (callback != null) {
                    JSONObject error = new JSONObject();
                    error.put(ResponseKeys.status, false);
                    error.put(ResponseKeys.message, "projectCode不能为空！");
                    callback.callback(error);
                }
                return;
            }
            //执行查询
            searchSubject(projectCode, new ProjectSearchCallback(this, callback, projectCode));
        } catch (JSONException e) {
        }
    }


}
