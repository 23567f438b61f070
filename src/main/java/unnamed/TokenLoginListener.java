/*
 * Handles the HTTP reply to the token login started by TokenLoginCallback. It records the outcome
 * in AppDatabaseConfig's login state and reports to the owner's callback. Success sets the state
 * to 1 and continues into subject validation when a project code is stored. A false status sets it
 * to -1 and forwards the reply. Transport failures pass the error object on.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

// Listener for tokenLogin calls
public class TokenLoginListener implements HttpHelper.JsonCallback {
  public final TokenLoginCallback owner;

  public TokenLoginListener(TokenLoginCallback owner) {
    this.owner = owner;
  }

  /** 成功回调 */
  @Override
  public void onSuccess(JSONObject result) {
    try {
      if (result.getBoolean(ResponseKeys.status)) {
        AppDatabaseConfig config = AppDatabaseConfig.getInstance();
        // The login state becomes 1 before any project check, so it holds even if the subject step
        // later fails.
        config.setLoginState(1);
        String projectCode = config.getProjectCode();
        // Without a project code the login is complete, and status true is reported directly.
        if (StringUtils.isNullOrEmpty(projectCode)) {
          if (owner.callback != null) {
            JSONObject response = new JSONObject();
            response.put(ResponseKeys.status, true);
            owner.callback.callback(response);
          }
          return;
        }
        // The owner's callback goes to validateAndSearchSubject, which then delivers the final
        // result instead of this listener.
        new AppComponents().subjectService.validateAndSearchSubject(projectCode, owner.callback);
      } else {
        // A rejected login marks the state -1 and passes the server reply through unchanged.
        AppDatabaseConfig.getInstance().setLoginState(-1);

        if (owner.callback != null) {
          owner.callback.callback(result);
        }
      }

    } catch (JSONException e) {
      HttpHelper.reportError(e.getMessage(), this);
    }
  }

  /** 失败回调 */
  @Override
  public void onFailure(JSONObject error) {
    if (owner.callback != null) {
      owner.callback.callback(error);
    }
  }
};
