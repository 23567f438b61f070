/*
 * Selects a project by code after three checks: the login, a non-empty code, and a code different
 * from the one stored in AppDatabaseConfig. Each failure ends the call, and when a callback is
 * given it receives a reply; the empty-code and same-code cases send a JSONObject with status
 * false and a message. If every check passes, subjectService validates and searches the subject,
 * with the callback wrapped in NullSafeCallback together with this instance.
 */
package com.cynoria.sdk.core.modules.application.project;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppComponents;
import unnamed.AppDatabaseConfig;
import unnamed.LoginGuard;
import unnamed.NullSafeCallback;
import unnamed.ResponseKeys;
import unnamed.StringUtils;

public class cynoria_project {

    public void select(String projectId, final cynoria_callback callback) {

        try {

            JSONObject result = new JSONObject();

            // The guard gets null here, so this method sends loginStatus() to the callback itself.
            if (!new LoginGuard().rejectIfNotLoggedIn(null)) {
                if (callback != null) {
                    callback.callback(new LoginGuard().loginStatus());
                }
                return;
            }

            if (StringUtils.isNullOrEmpty(projectId)) {
                if (callback != null) {
                    result.put(ResponseKeys.status, false);
                    result.put(ResponseKeys.message, "projectCode不能为空！");
                    callback.callback(result);
                }
                return;
            }

            String code = AppDatabaseConfig.getInstance().getProjectCode();
            // If no code is stored, the check is skipped; with P1 stored, projectId P1 stops here
            // and P2 goes on.
            if (!StringUtils.isNullOrEmpty(code) && code.equals(projectId)) {
                if (callback != null) {
                    result.put(ResponseKeys.status, false);
                    result.put(ResponseKeys.message, "projectCode已存在！");
                    callback.callback(result);
                }
                return;
            }

            new AppComponents().subjectService.validateAndSearchSubject(projectId, new NullSafeCallback(this, callback));
        } catch (JSONException e) {
        }
    }
}
