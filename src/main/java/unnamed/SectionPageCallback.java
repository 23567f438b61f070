/*
 * Saves one page of section records from a response into the local store and keeps requesting
 * pages until the local section table holds at least the remote total. Each outcome reaches the
 * optional callback as a status object: false on a failed response, an empty page or a failed
 * save, and true once enough rows are stored.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionPageCallback implements cynoria_callback {
    public final LocalDataRepository owner;
    public final cynoria_callback callback;

    public SectionPageCallback(LocalDataRepository owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject response = new JSONObject();
            JSONObject json = new JSONObject(result.toString());
            if (!json.getBoolean(ParamKeys.status)) {
                if (this.callback != null) {
                    response.put(ParamKeys.status, false);
                    this.callback.callback(response);
                }
                return;
            }
            int total = json.getInt(ParamKeys.total);
            // Data is read as a string and reparsed, so it may arrive as a JSON array or as that
            // array's text.
            JSONArray data = new JSONArray(json.getString(ParamKeys.data));
            if (data.length() == 0) {
                if (this.callback != null) {
                    JSONObject emptyResult = new JSONObject();
                    emptyResult.put(ParamKeys.status, false);
                    this.callback.callback(emptyResult);
                }
                return;
            }
            boolean saveFailed = false;
            for (int i = 0; i < data.length(); i++) {
                JSONObject record = data.getJSONObject(i);
                // The first failed save stops the loop; records saved before it stay stored.
                if (!LocalDataRepository.saveFromObject(owner, record)) {
                    saveFailed = true;
                    break;
                }
            }
            if (saveFailed) {
                if (this.callback != null) {
                    JSONObject failedResult = new JSONObject();
                    failedResult.put(ParamKeys.status, false);
                    this.callback.callback(failedResult);
                }
                return;
            }
            int localTotal = new DatabaseHelper().countRows(DatabaseSchema.SectionTable.tableName);
            // More remote rows than local ones start the next request, which reports to the same
            // callback; a total of 250 with 100 rows stored fetches again.
            if (total > localTotal) {
                LocalDataRepository.syncSectionsFor(owner, this.callback);
                return;
            } else if (this.callback != null) {
                JSONObject doneResult = new JSONObject();
                doneResult.put(ParamKeys.status, true);
                this.callback.callback(doneResult);
            }
        } catch (JSONException ignored) {
        }
    }
}
