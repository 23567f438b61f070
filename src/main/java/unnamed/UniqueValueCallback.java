/*
 * Collects the distinct wbs codes from a JSON array of items and passes them to the listener as a
 * Java List, in first-seen order.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniqueValueCallback implements cynoria_callback {
    public final DataService repository;
    public final cynoria_callback listener;

    public UniqueValueCallback(DataService repository, cynoria_callback listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public void callback(Object obj) {
        try {
            List<String> uniqueCodes = new ArrayList<>();
            JSONArray items = new JSONArray(obj.toString());

            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                // Items without a wbs object or without a code are skipped.
                if (!item.isNull(QueryKeys.wbs)) {
                    JSONObject wbs = item.getJSONObject(QueryKeys.wbs);
                    if (!wbs.isNull(QueryKeys.code)) {
                        String code = wbs.getString(QueryKeys.code);
                        // Duplicates are dropped with a linear contains check, so codes A, B, A
                        // give [A, B].
                        if (!uniqueCodes.contains(code)) {
                            uniqueCodes.add(code);
                        }
                    }
                }
            }

            if (listener != null) {
                listener.callback(uniqueCodes);
            }
        } catch (JSONException ignored) {
        }
    }
}
