/*
 * Runs paged and sorted listing queries for alignments, sections and chains. Each method checks
 * the login through LoginGuard with the caller's callback, then hands options, pager, sorter and
 * the callback to a new search object, which delivers the results through that callback. The
 * search variants add a filters object and place it first in the arguments they pass on.
 */
package com.cynoria.sdk.core.modules.basic;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

import unnamed.AlignmentSearch;
import unnamed.ChainSearchRequest;
import unnamed.LoginGuard;
import unnamed.ZoneSearcher;

public class cynoria_basic {

    public void getAlignments(JSONObject options, JSONObject pager, JSONObject sorter, final cynoria_callback callback) {

        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        new AlignmentSearch().search(options, pager, sorter, callback);

    }

    public void searchAlignments(JSONObject options, JSONObject pager, JSONObject sorter, JSONObject filters, final cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        // Putting filters first selects the five-argument search overload rather than the
        // four-argument one used by getAlignments.
        new AlignmentSearch().search(filters, options, pager, sorter, callback);
    }

    public void getSections(JSONObject options, JSONObject pager, JSONObject sorter, final cynoria_callback callback) {

        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        new ZoneSearcher().searchZones(options, pager, sorter, callback);
    }

    public void searchSections(JSONObject options, JSONObject pager, JSONObject sorter, JSONObject filters, final cynoria_callback callback) {

        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        // Sections use a separate method, searchZonesFiltered, instead of an overload, again with
        // filters leading.
        new ZoneSearcher().searchZonesFiltered(filters, options, pager, sorter, callback);
    }

    public void getChains(JSONObject options, JSONObject pager, JSONObject sorter, final cynoria_callback callback) {

        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        new ChainSearchRequest().search(options, pager, sorter, callback);
    }

}
