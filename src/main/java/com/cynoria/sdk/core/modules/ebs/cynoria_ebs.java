/*
 * Exposes EBS lookups as entry points that each pass the caller's callback to a fresh LoginGuard.
 * Only when that check returns true does the method create a new EbsQuery or
 * IntersectionSearchRequest and forward its arguments and callback unchanged. No state is kept
 * between calls, and results travel back only through the callback.
 */
package com.cynoria.sdk.core.modules.ebs;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.EbsQuery;
import unnamed.IntersectionSearchRequest;
import unnamed.LoginGuard;

public class cynoria_ebs {

    public void getAttribute(String keyName, cynoria_callback callback) {
        // A true result lets the query go ahead; on false this method returns without calling
        // anything else.
        if (new LoginGuard().rejectIfNotLoggedIn(callback)) {
            new EbsQuery().getAttribute(keyName, callback);
        }
    }

    public void getIntersections(JSONObject sectionFilter, JSONObject lineFilter, JSONObject pointFilter, cynoria_callback callback) {
        if (new LoginGuard().rejectIfNotLoggedIn(callback)) {
            new IntersectionSearchRequest().searchIntersections(sectionFilter, lineFilter, pointFilter, callback);
        }
    }

    public void getParentLayer(JSONArray layers, cynoria_callback callback) {
        if (new LoginGuard().rejectIfNotLoggedIn(callback)) {
            new EbsQuery().getParentLayer(layers, callback);
        }
    }

    public void searchInterChanges(JSONObject sectionFilter, JSONObject lineFilter, JSONObject pointFilter, JSONObject sourceFilter, cynoria_callback callback) {
        if (new LoginGuard().rejectIfNotLoggedIn(callback)) {
            new IntersectionSearchRequest().searchIntersectionsWithFilters(sectionFilter, lineFilter, pointFilter, sourceFilter, callback);
        }
    }
}
