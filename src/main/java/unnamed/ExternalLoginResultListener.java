/*
 * Handles the HTTP login response for an external login and reports the outcome through
 * outer.next. A false status records login state -1 and forwards the response. A true status
 * records 1, then either reports {status: true} directly when no project code is stored, or hands
 * the project code and outer.next to subject validation.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalLoginResultListener implements HttpHelper.JsonCallback {

    public final ExternalLoginCallback outer;

    public ExternalLoginResultListener(ExternalLoginCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // getBoolean throws when status is absent; the catch sends that message to reportError
            // with this listener as the target.
            if (!response.getBoolean(ResponseKeys.status)) {
                // 登录失败
                AppDatabaseConfig.getInstance().setLoginState(-1);
                if (outer.next != null) {
                    outer.next.callback(response);
                }
            } else {
                AppDatabaseConfig.getInstance().setLoginState(1);
                // 登录成功
                String projectCode = AppDatabaseConfig.getInstance().getProjectCode();
                if (StringUtils.isNullOrEmpty(projectCode)) {
                    if (outer.next != null) {
                        JSONObject result = new JSONObject();
                        result.put(ResponseKeys.status, true);
                        outer.next.callback(result);
                    }
                } else {
                    // Here the final result comes from validateAndSearchSubject, not from this
                    // listener.
                    new AppComponents().subjectService.validateAndSearchSubject(projectCode, outer.next);
                }
            }
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), this);
        }
    }

    @Override
    public void onFailure(JSONObject errorResponse) {
        if (outer.next != null) {
            outer.next.callback(errorResponse);
        }
    }
}
