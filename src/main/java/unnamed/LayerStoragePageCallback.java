/*
 * Handles one page of layer-storage records from the server. It checks the status, stores each
 * record through PileQueryBuilder.insertRecord, then compares the server total with the local row
 * count for the stored condition. While the local table has fewer rows, it calls queryItems again
 * with the same arguments and callback, so paging repeats until the counts meet; otherwise the
 * callback gets status true or false.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayerStoragePageCallback implements cynoria_callback {
    public final PileQueryBuilder queryBuilder;
    public final cynoria_callback callback;
    public final String condition;
    public final String type;
    public final String siteId;
    public final String alignmentId;
    public final double startNumber;
    public final double endNumber;

    public LayerStoragePageCallback(
            PileQueryBuilder queryBuilder,
            cynoria_callback callback,
            String condition,
            String type,
            String siteId,
            String alignmentId,
            double startNumber,
            double endNumber
    ) {
        this.queryBuilder = queryBuilder;
        this.callback = callback;
        this.condition = condition;
        this.type = type;
        this.siteId = siteId;
        this.alignmentId = alignmentId;
        this.startNumber = startNumber;
        this.endNumber = endNumber;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject response = new JSONObject();
            JSONObject responseBody = new JSONObject(result.toString());

            // getBoolean throws if status is missing; the catch then sends the message to
            // HttpHelper.reportError instead of a status false reply.
            boolean success = responseBody.getBoolean(ParamKeys.status);

            if (!success) {
                if (callback != null) {
                    response.put(ParamKeys.status, false);
                    callback.callback(response);
                }
                return;
            }

            // total is the server's full count across all pages, not the size of this page; it is
            // compared with the local count after inserting.
            int serverCount = responseBody.getInt(ParamKeys.total);
            JSONArray records = responseBody.getJSONArray(ParamKeys.data);

            // An empty page is treated as failure, even when total is positive.
            if (records == null || records.length() == 0) {
                if (callback != null) {
                    callback.callback(new JSONObject().put(ParamKeys.status, false));
                }
                return;
            }

            boolean insertFailed = false;
            for (int i = 0; i < records.length(); i++) {
                JSONObject item = records.getJSONObject(i);
                // The loop stops at the first record insertRecord rejects, and the page then
                // reports false; records inserted before it are not undone here.
                if (!queryBuilder.insertRecord(item)) {
                    insertFailed = true;
                    break;
                }
            }

            if (insertFailed) {
                if (callback != null) {
                    callback.callback(new JSONObject().put(ParamKeys.status, false));
                }
                return;
            }

            int localCount = new DatabaseHelper().countWhere(DatabaseSchema.LayerStorageTable.tableName, condition);
            // Example: server total 250 and 200 local rows after this page, so another page is
            // requested; with 250 or more local rows, the callback gets success.
            if (serverCount > localCount) {
                queryBuilder.queryItems(
                        type,
                        siteId,
                        alignmentId,
                        startNumber,
                        endNumber,
                        callback
                );
                return;
            }

            if (callback != null) {
                callback.callback(new JSONObject().put(ParamKeys.status, true));
            }
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }
}
