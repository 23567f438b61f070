/*
 * Guards both WBS lookups with a LoginGuard check and, only when it returns true, forwards a key
 * or an array to a new WbsQuery along with the callback.
 */
package com.cynoria.sdk.core.modules.wbs;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;

import unnamed.LoginGuard;
import unnamed.WbsQuery;

public class cynoria_wbs {

    public void getAttribute(String keyName, cynoria_callback callback) {
        if (new LoginGuard().rejectIfNotLoggedIn(callback)) {
            new WbsQuery().requestByKey(keyName, callback);
        }
    }

    public void getParentLayer(JSONArray values, cynoria_callback callback) {
        if (new LoginGuard().rejectIfNotLoggedIn(callback)) {
            new WbsQuery().requestByArray(values, callback);
        }
    }
}
