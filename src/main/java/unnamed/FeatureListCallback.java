/*
 * Reduces a JSON array of feature items into one summary for the wrapped callback. Each item's
 * properties idxArray adds ids to a set, kept as a JSONObject that maps each id to itself, so
 * duplicates across items collapse. siteId and unitType take the first non-empty value found, with
 * an item's cache read before its top-level siteId. A JSONException goes to HttpHelper.reportError
 * together with the callback.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureListCallback implements cynoria_callback {
    public final DataService owner;
    public final cynoria_callback callback;

    public FeatureListCallback(DataService service, cynoria_callback callback) {
        this.owner = service;
        this.callback = callback;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject unique = new JSONObject();
            // result is parsed from its string form, so it can be either a JSONArray or JSON text.
            JSONArray arr = new JSONArray(result.toString());
            String siteId = "";
            String unitType = "";
            for (int idx = 0; idx < arr.length(); idx++) {
                JSONObject item = arr.getJSONObject(idx);
                if (!item.isNull(QueryKeys.properties)) {
                    JSONObject props = item.getJSONObject(QueryKeys.properties);
                    if (!props.isNull(QueryKeys.idxArray)) {
                        JSONArray ids = props.getJSONArray(QueryKeys.idxArray);
                        for (int j = 0; j < ids.length(); j++) {
                            String id = ids.getString(j);
                            // Example: idxArray ["a","b"] in one item and ["b"] in another give
                            // data {"a":"a","b":"b"} and status true.
                            if (unique.isNull(id)) {
                                unique.put(id, id);
                            }
                        }
                    }
                }
                // Once both siteId and unitType are set, later items' cache objects are no longer
                // read.
                if (StringUtils.isNullOrEmpty(unitType) || StringUtils.isNullOrEmpty(siteId)) {
                    if (!item.isNull(QueryKeys.cache)) {
                        JSONObject cache = item.getJSONObject(QueryKeys.cache);
                        if (StringUtils.isNullOrEmpty(siteId) && !cache.isNull(QueryKeys.siteId)) {
                            siteId = cache.getString(QueryKeys.siteId);
                        }
                        if (StringUtils.isNullOrEmpty(unitType) && !cache.isNull(QueryKeys.unitType)) {
                            unitType = cache.getString(QueryKeys.unitType);
                        }
                    }
                }
                if (StringUtils.isNullOrEmpty(siteId) && !item.isNull(QueryKeys.siteId)) {
                    siteId = item.getString(QueryKeys.siteId);
                }
            }
            if (callback != null) {
                JSONObject payload = new JSONObject();
                // status is true only when at least one id was collected; an input with no
                // idxArray entries reports false with empty data.
                payload.put(QueryKeys.status, unique.length() > 0);
                payload.put(QueryKeys.data, unique);
                payload.put(QueryKeys.siteId, siteId);
                payload.put(QueryKeys.unitType, unitType);
                callback.callback(payload);
            }
        } catch (JSONException ex) {
            HttpHelper.reportError(ex.getMessage(), callback);
        }
    }
}
