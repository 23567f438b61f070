package com.cynoria.sdk.core.modules.application.search;

import org.json.JSONObject;

import unnamed.SearchHandler;

/**
 * Looks up entries by name through a new SearchHandler and returns its JSONObject synchronously.
 */
public class cynoria_search {

    public JSONObject searchBy(String name) {
        SearchHandler handler = new SearchHandler();
        return handler.search(name);
    }
}
