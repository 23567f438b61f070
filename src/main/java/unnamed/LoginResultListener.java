/*
 * Handles the HTTP login response started by LoginStep and reports through its callback. A false
 * status records login state -1 and forwards the response. A true status records 1, then either
 * reports {status: true} when no project code is stored, or passes the project code and callback
 * to subject validation. A failed request forwards its error response unchanged.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultListener implements HttpHelper.JsonCallback {

    public final LoginStep loginStep;

    public LoginResultListener(LoginStep loginStep) {
        this.loginStep = loginStep;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // A missing status makes getBoolean throw; the message is then sent to reportError
            // with this listener as the target.
            if (!response.getBoolean(ResponseKeys.status)) {
                // 登录失败
                AppDatabaseConfig.getInstance().setLoginState(-1);
                if (loginStep.callback != null) {
                    loginStep.callback.callback(response);
                }
            } else {
                AppDatabaseConfig.getInstance().setLoginState(1);
                // 登录成功
                String projectCode = AppDatabaseConfig.getInstance().getProjectCode();
                if (StringUtils.isNullOrEmpty(projectCode)) {
                    if (loginStep.callback != null) {
                        JSONObject result = new JSONObject();
                        result.put(ResponseKeys.status, true);
                        loginStep.callback.callback(result);
                    }
                } else {
                    new AppComponents().subjectService.validateAndSearchSubject(projectCode, loginStep.callback);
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
