package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultListener implements HttpHelper.JsonCallback {

    public final PasswordLoginCallback loginCallback;

    public LoginResultListener(PasswordLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (!response.getBoolean(ResponseKeys.status)) {
                // 登录失败
                AppDatabaseConfig.getInstance().setLoginState(-1);
                if (loginCallback.callback != null) {
                    loginCallback.callback.callback(response);
                }
            } else {
                AppDatabaseConfig.getInstance().setLoginState(1);
                // 登录成功
                String projectCode = AppDatabaseConfig.getInstance().getProjectCode();
                if (StringUtils.isNullOrEmpty(projectCode)) {
                    if (loginCallback.callback != null) {
                        JSONObject result = new JSONObject();
                        result.put(ResponseKeys.status, true);
                        loginCallback.callback.callback(result);
                    }
                } else {
                    new AppComponents().subjectService.validateAndSearchSubject(projectCode, loginCallback.callback);
                }
            }
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), this);
        }
    }

    @Override
    public void onFailure(JSONObject errorResponse) {
        if (loginCallback.callback != null) {
            loginCallback.callback.callback(errorResponse);
        }
    }
}
