/*
 * Collects every string from the idPathArray of each record's cache into one list without
 * duplicates, keeping first-seen order, and passes the list to the callback. A false or missing
 * status, or null data, gives an empty list.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniqueStringCollector implements cynoria_callback {
    public final CynoriaDataHandler owner;
    public final cynoria_callback callback;

    public UniqueStringCollector(CynoriaDataHandler owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject response = new JSONObject(result.toString());
            boolean status = false;
            if (!response.isNull(ParamKeys.status)) {
                status = response.getBoolean(ParamKeys.status);
            }
            JSONArray data = new JSONArray();
            if (status && !response.isNull(ParamKeys.data)) {
                data = response.getJSONArray(ParamKeys.data);
            }
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject record = data.getJSONObject(i);
                // Records without a cache are skipped, but a cache lacking idPathArray throws and
                // no list is delivered.
                if (!record.isNull(JsonKeys.cache)) {
                    JSONObject cache = record.getJSONObject(JsonKeys.cache);
                    JSONArray idArray = cache.getJSONArray(JsonKeys.idPathArray);
                    for (int j = 0; j < idArray.length(); j++) {
                        String id = idArray.getString(j);
                        // The list lookup keeps insertion order while dropping repeats; arrays [a,
                        // b] and [b, c] yield [a, b, c].
                        if (!ids.contains(id)) {
                            ids.add(id);
                        }
                    }
                }
            }
            if (this.callback != null) {
                this.callback.callback(ids);
            }
        } catch (JSONException ignored) {
        }
    }
}
