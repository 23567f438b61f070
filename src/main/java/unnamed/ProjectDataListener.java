/*
 * Turns a project lookup response into the project id and code that the callback needs. An
 * unsuccessful response is forwarded as it is. A successful one needs a result page with a
 * positive total and at least one row; the first row's id becomes projectId. Otherwise an error
 * carrying success false and a message is sent.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDataListener implements HttpHelper.JsonCallback {
    public final SubjectService owner;
    public final cynoria_callback callback;
    public final String projectCode;

    public ProjectDataListener(SubjectService service, cynoria_callback callback, String projectCode) {
        this.owner = service;
        this.callback = callback;
        this.projectCode = projectCode;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            if (!result.getBoolean(ParamKeys.SUCCESS)) {
                if (this.callback != null) {
                    this.callback.callback(result);
                    return;
                }
                return;
            }
            JSONObject page = result.getJSONObject(FilterValues.RESULT);
            String ownerId = "";
            // Missing total or rows leaves ownerId empty, which routes to the error branch below.
            if (!(page.isNull(ParamKeys.TOTAL) || page.isNull(ParamKeys.ROWS))) {
                int total = page.getInt(ParamKeys.TOTAL);
                JSONArray rows = page.getJSONArray(ParamKeys.ROWS);
                if (total > 0 && rows.length() > 0) {
                    // Only the first row is used; for example, total 3 with three rows takes the
                    // id of row 0.
                    ownerId = rows.getJSONObject(0).getString(JsonKeys.idKey);
                }
            }
            if (StringUtils.isNullOrEmpty(ownerId)) {
                JSONObject error = new JSONObject();
                error.put(ParamKeys.SUCCESS, false);
                error.put(ParamKeys.MESSAGE, "项目数据异常！");
                if (this.callback != null) {
                    this.callback.callback(error);
                }
                return;
            }
            // data holds the found id under projectId and the constructor's projectCode, wrapped
            // in a response with success true.
            JSONObject data = new JSONObject();
            data.put(JsonKeys.projectId, ownerId);
            data.put(JsonKeys.projectCode, this.projectCode);
            JSONObject response = new JSONObject();
            response.put(ParamKeys.SUCCESS, true);
            response.put(ParamKeys.DATA, data);
            if (this.callback != null) {
                this.callback.callback(response);
            }
        } catch (JSONException e) {
            // JSON errors are reported through HttpHelper.reportError, with this listener as the
            // target.
            HttpHelper.reportError(e.getMessage(), this);
        }
    }

    @Override
    public void onFailure(JSONObject result) {
        if (this.callback != null) {
            this.callback.callback(result);
        }
    }
}
