package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultListener implements HttpHelper.JsonCallback {

    public final PasswordLoginCallback loginStep;

    public LoginResultListener(PasswordLoginCallback loginStep) {
        this.loginStep = loginStep;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (!response.getBoolean(ResponseKeys.status)) {
                // 登录失败
                AppDatabaseConfig.getInstance().setRetryCount(-1);
                if (loginStep.callback != null) {
                    loginStep.callback.callback(response);
                }
            } else {
                AppDatabaseConfig.getInstance().setRetryCount(1);
                // 登录成功
                String lastId = AppDatabaseConfig.getInstance().getServerUrl();
                if (StringUtils.isNullOrEmpty(lastId)) {
                    if (loginStep.callback != null) {
                        JSONObject result = new JSONObject();
                        result.put(ResponseKeys.status, true);
                        loginStep.callback.callback(result);
                    }
                } else {
                    AppComponents components = new AppComponents();
                    components.store.validateAndSearchSubject(lastId, loginStep.callback);
                }
            }
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), this);
        }
    }

    @Override
    public void onFailure(JSONObject errorResponse) {
        if (loginStep.callback != null) {
            loginStep.callback.callback(errorResponse);
        }
    }
}
