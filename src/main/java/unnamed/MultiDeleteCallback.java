/*
 * Gathers the id of every perspective in a normalized list response. It sends the ids with the
 * current project id in a single POST to the multi-delete endpoint, and MultiDeleteResultCallback
 * handles the reply. If the response has no ids, the callback gets status false with a not-found
 * message instead. JSON errors are swallowed, so the callback is then never invoked.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes all perspectives listed in the response with a single request.
 */
public class MultiDeleteCallback implements cynoria_callback {
    public final PerspectiveService parent;
    public final cynoria_callback callback;

    public MultiDeleteCallback(PerspectiveService parent, cynoria_callback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void callback(Object data) {
        try {
            JSONObject response = new ResponseConverter().normalizeResponse(new JSONObject(data.toString()));
            JSONArray ids = new JSONArray();
            // A false status leaves ids empty, which leads to the warning below.
            if (response.getBoolean(ResponseKeys.status)) {
                JSONArray list = response.getJSONArray(ResponseKeys.data);
                for (int i = 0; i < list.length(); i++) {
                    // Each item must have a string id. A missing one throws, and the whole delete
                    // is dropped without notice.
                    ids.put(list.getJSONObject(i).getString(QueryKeys.idKey));
                }
            }

            if (ids.length() == 0) {
                if (callback != null) {
                    JSONObject warn = new JSONObject();
                    warn.put(ResponseKeys.status, false);
                    warn.put(ResponseKeys.message, "视角数据不存在！");
                    callback.callback(warn);
                }
                return;
            }

            // The project id comes from the shared config singleton, not from the response.
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            JSONObject body = new JSONObject();
            body.put(QueryKeys.project, projectId);
            body.put(QueryKeys.ids, ids);
            HttpHelper.postAsync("/application/layer/perspective/delete/multi", body.toString(), new MultiDeleteResultCallback(this));
        } catch (JSONException ignored) { }
    }
}
