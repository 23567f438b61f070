package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectSearchCallback implements cynoria_callback {

    public final SubjectService owner;
    public final cynoria_callback resultCallback;
    public final String projectCode;

    public ProjectSearchCallback(SubjectService owner, cynoria_callback resultCallback, String projectCode) {
        this.owner = owner;
        this.resultCallback = resultCallback;
        this.projectCode = projectCode;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject resultObj = new JSONObject(result.toString());
            if (!resultObj.getBoolean(ResponseKeys.status)) {
                if (resultCallback != null) {
                    resultCallback.callback(result);
                }
                return;
            }
            JSONObject dataObj = resultObj.getJSONObject(ResponseKeys.data);
            String projectId = dataObj.getString(QueryKeys.projectId);
            AppDatabaseConfig.getInstance().setProjectId(projectId);
            AppDatabaseConfig.getInstance().setProjectCode(projectCode);
            SdkConfig.getInstance().setOpenState(0);
            new DataStore().gisTokenFetcher.fetchToken(new GisTokenCallback(this));
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), resultCallback);
        }
    }
}
