/*
 * Deletes or saves a camera perspective: each method first asks LoginGuard to check the login,
 * then hands its arguments and the callback to a new PerspectiveService.
 */
package com.cynoria.sdk.core.modules.application.camera;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

import unnamed.LoginGuard;
import unnamed.PerspectiveService;

public class cynoria_camera {

    public void delete(String perspectiveNo, cynoria_callback callback) {

        // The callback goes to the guard, and a false result ends the call here without touching
        // the service.
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        PerspectiveService service = new PerspectiveService();

        service.deletePerspective(perspectiveNo, callback);
    }

    public void set(String name, String perspectiveNo, JSONObject perspectiveCogeo, cynoria_callback callback) {

        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        PerspectiveService service = new PerspectiveService();

        service.savePerspective(name, perspectiveNo, perspectiveCogeo, callback);
    }
}
