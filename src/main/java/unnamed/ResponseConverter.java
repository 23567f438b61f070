/*
 * Reshapes JSON responses into a common status, message and data form. mapResponseKeys copies each
 * data entry under the names from JsonKeys.buildKeyMap, and normalizeResponse flattens a data
 * object into total plus a results array; neither throws on bad JSON, returning whatever it has
 * built instead.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseConverter {

    /** Renames the keys of every data entry using the key map; keys not in the map are dropped. */
    public JSONObject mapResponseKeys(JSONObject source) {
        JSONObject response = new JSONObject();
        JSONArray remappedData = new JSONArray();
        try {
            boolean success = source.getBoolean(ParamKeys.status);
            // A failed source keeps only its message and a false status; no data key is added.
            if (!success) {
                String message = source.getString(ParamKeys.message);
                response.put(ParamKeys.message, message);
                response.put(ParamKeys.status, false);
                return response;
            }
            JSONArray sourceData = source.getJSONArray(ParamKeys.data);
            // An empty data array is reported as status false, with the empty array attached.
            if (sourceData.length() == 0) {
                response.put(ParamKeys.status, false);
                response.put(ParamKeys.data, remappedData);
                return response;
            }
            Map<String, String> nameRemap = JsonKeys.buildKeyMap();
            for (int i = 0; i < sourceData.length(); i++) {
                JSONObject remapped = new JSONObject();
                JSONObject original = sourceData.getJSONObject(i);
                Iterator<?> keys = original.keys();
                while (keys.hasNext()) {
                    String originalKey = keys.next().toString();
                    // Only mapped keys survive: with a map from a to b, the entry {a: 1, c: 2}
                    // becomes {b: 1}.
                    if (nameRemap.containsKey(originalKey)) {
                        remapped.put(nameRemap.get(originalKey), original.get(originalKey));
                    }
                }
                remappedData.put(remapped);
            }
            response.put(ParamKeys.status, true);
            response.put(ParamKeys.data, remappedData);
        } catch (Exception ignored) {
        }
        // After any exception the partly filled response is returned, which may lack status
        // entirely.
        return response;
    }

    /** Normalizes a response into status/message/data, unwrapping total and results when data is an object. */
    public JSONObject normalizeResponse(JSONObject input) {
        JSONObject normalized = new JSONObject();
        try {
            // A null input or a missing or null status gives false, and a missing message gives an
            // empty string.
            boolean status = input != null && !input.isNull(ParamKeys.status) ? input.getBoolean(ParamKeys.status) : false;
            String message = input != null && !input.isNull(ParamKeys.message) ? input.getString(ParamKeys.message) : "";
            if (input != null && !input.isNull(ParamKeys.data)) {
                Object dataField = input.get(ParamKeys.data);
                // A string data value is kept as is, an object is unwrapped into total and data,
                // and any other value, such as an array, is copied across unchanged.
                if (dataField instanceof String) {
                    normalized.put(ParamKeys.data, dataField.toString());
                } else if (dataField instanceof JSONObject) {
                    int total = 0;
                    JSONArray results = new JSONArray();
                    JSONObject dataObject = new JSONObject(dataField.toString());
                    // Total defaults to 0 and results to an empty array when absent; {total: 3,
                    // results: [x]} gives total 3 with [x] as data.
                    if (!dataObject.isNull(ParamKeys.total)) {
                        total = dataObject.getInt(ParamKeys.total);
                    }
                    if (!dataObject.isNull(ParamKeys.results)) {
                        Object resultsField = dataObject.get(JsonKeys.results);
                        if (resultsField != null) {
                            results = new JSONArray(resultsField.toString());
                        }
                    }
                    normalized.put(ParamKeys.total, total);
                    normalized.put(ParamKeys.data, results);
                } else {
                    normalized.put(ParamKeys.data, dataField);
                }
            }
            // Status and message are written after data, so a JSONException while unwrapping
            // leaves them out of the returned object.
            normalized.put(ParamKeys.status, status);
            normalized.put(ParamKeys.message, message);
        } catch (JSONException ignored) {
        }
        return normalized;
    }
}
