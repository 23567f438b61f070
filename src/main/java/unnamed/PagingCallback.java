/*
 * Collects paged station detail results. Each response's data array is appended to a shared
 * accumulator, and while the reported total is greater than what has been collected,
 * StationRepository.fetchRemoteDetails is called again with the same keys, accumulator and
 * callback. The callback finally receives the accumulated array, also on failure or parse error.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagingCallback implements cynoria_callback {
    public final StationRepository owner;
    public final cynoria_callback callback;
    /**
     * Shared across pages: every page appends to this same array instance, and this array is what
     * gets delivered.
     */
    public final JSONArray accumulated;
    public final JSONArray stationKeys;

    public PagingCallback(StationRepository owner, cynoria_callback callback, JSONArray accumulated, JSONArray stationKeys) {
        this.owner = owner;
        this.callback = callback;
        this.accumulated = accumulated;
        this.stationKeys = stationKeys;
    }

    @Override
    public void callback(Object data) {
        try {
            JSONObject response = new JSONObject(data.toString());

            JSONArray dat = new JSONArray();
            boolean success = !response.isNull(ResponseKeys.status) && response.getBoolean(ResponseKeys.status);
            // A missing status counts as failure and a missing total as 0, which ends paging after
            // the first successful page.
            int totalCount = !response.isNull(ResponseKeys.total) ? response.getInt(ResponseKeys.total) : 0;

            if (!response.isNull(ResponseKeys.data)) {
                dat = response.getJSONArray(ResponseKeys.data);
            }

            if (!success) {
                if (this.callback != null) this.callback.callback(this.accumulated);
                return;
            }

            for (int i = 0; i < dat.length(); i++) {
                this.accumulated.put(dat.get(i));
            }

            // An empty page stops paging even if the total is higher. Example: with total 250 and
            // 100 rows per page, three requests run and paging ends once 250 ≤ 250.
            if (dat.length() == 0 || totalCount <= this.accumulated.length()) {
                if (this.callback != null) this.callback.callback(this.accumulated);
            } else {
                this.owner.fetchRemoteDetails(this.stationKeys, this.accumulated, this.callback);
            }
        } catch (JSONException e) {
            if (this.callback != null) this.callback.callback(this.accumulated);
        }
    }
}
