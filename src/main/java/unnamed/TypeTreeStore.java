package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类型结构树分页请求
 */
public class TypeTreeStore {

    public void fetchPage(int page, int size, cynoria_callback callback) {
        try {
            String url = "/ebsd-server/v1/ebs/typestructuretreeservice/page";

            JSONObject params = new JSONObject();
            params.put(QueryKeys.projectId, AppDatabaseConfig.getInstance().getProjectId());
            params.put(QueryKeys.pageIndex, page);
            params.put(QueryKeys.pageSize, size);

            HttpHelper.postAsync(url, params.toString(), new PageResultListener(null, callback));
        } catch (JSONException ignored) {
        }
    }
}
