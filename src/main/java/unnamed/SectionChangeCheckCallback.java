/*
 * Decides whether sections need syncing by comparing the remote total in a response with the local
 * count of section rows matching the first item's modifyTime, and passes the answer as the status
 * of a new object to the callback.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionChangeCheckCallback implements cynoria_callback {
    public final LocalDataRepository owner;
    public final cynoria_callback callback;

    public SectionChangeCheckCallback(LocalDataRepository owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void callback(Object result) {
        JSONObject response = new JSONObject();

        try {
            JSONObject json = new JSONObject(result.toString());
            int remoteTotal;
            int localTotal;
            if (!json.isNull(ParamKeys.total)) {
                remoteTotal = json.getInt(ParamKeys.total);

                // Any missing piece, such as a zero total, null data, an empty array or no
                // modifyTime, leaves the local count at 0.
                if (remoteTotal > 0 && !json.isNull(ParamKeys.data)) {
                    JSONArray dataArray = json.getJSONArray(ParamKeys.data);
                    if (dataArray.length() > 0) {
                        JSONObject firstItem = dataArray.getJSONObject(0);
                        if (!firstItem.isNull(JsonKeys.modifyTime)) {
                            String modifyTime = firstItem.getString(JsonKeys.modifyTime);
                            localTotal = new DatabaseHelper().countMatching(
                                DatabaseSchema.SectionTable.tableName, modifyTime);
                        } else {
                            localTotal = 0;
                        }
                    } else {
                        localTotal = 0;
                    }
                } else {
                    localTotal = 0;
                }
            } else {
                remoteTotal = 0;
                localTotal = 0;
            }

            // Sync is wanted only when counts differ and the remote side has rows: total 10
            // against 7 matching rows gives true, 10 against 10 gives false, and a total of 0
            // gives false.
            boolean needsSync = (remoteTotal != localTotal) && (remoteTotal > 0);
            response.put(ParamKeys.status, needsSync);
        } catch (JSONException ignored) {
        }

        // The callback is called even after a JSONException, and then receives an object with no
        // status key.
        if (this.callback != null) {
            this.callback.callback(response);
        }
    }
}
