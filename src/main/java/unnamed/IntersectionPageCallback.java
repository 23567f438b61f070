/*
 * Handles one page of intersection records. It stores each record through
 * RegionStore.insertRecordVia. If the server total is still above the local row count, it asks for
 * more with the same callback. The callback gets status false for a failed response, an empty page
 * or a failed insert, and status true once the local table has caught up. JSON errors go to
 * HttpHelper.reportError.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the received intersection records and queries again while the server total
 * exceeds the local row count; reports status true when done.
 */
public class IntersectionPageCallback implements cynoria_callback {

    public final RegionStore service;
    public final cynoria_callback callback;

    public IntersectionPageCallback(RegionStore service, cynoria_callback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void callback(Object o) {
        try {
            JSONObject result = new JSONObject();
            JSONObject res = new JSONObject(o.toString());
            // A missing status key throws here and ends up in reportError.
            boolean status = res.getBoolean(ResponseKeys.status);
            if(!status) {
                if(callback != null) {
                    result.put(ResponseKeys.status, false);
                    callback.callback(result);
                    return;
                }
                return;
            }
            int total = res.getInt(ResponseKeys.total);
            // Parsed from the value's string form, so data may arrive as an array or as a JSON
            // string.
            JSONArray arr = new JSONArray(res.get(ResponseKeys.data).toString());
            if(arr.length() == 0) {
                if(callback != null) callback.callback(new JSONObject().put(ResponseKeys.status, false)); return;
            }
            boolean hasInvalid = false;
            for(int i=0;i<arr.length();i++){
                JSONObject item = arr.getJSONObject(i);
                // Stops at the first failed insert; records stored before it stay in the table.
                if(!RegionStore.insertRecordVia(service, item)){ hasInvalid = true; break; }
            }
            if(hasInvalid){
                if(callback != null) callback.callback(new JSONObject().put(ResponseKeys.status, false)); return;
            }
            DatabaseHelper helper = new DatabaseHelper();
            int count = helper.countRows(DatabaseSchema.IntersectionTable.tableName);
            // Example: a total of 250 with 200 local rows queries again; at 250 rows the loop ends
            // with status true. Passing the same callback means the caller hears only the final
            // outcome.
            if(total > count) { RegionStore.queryIntersectionsFor(service, callback);return; }
            if(callback != null) callback.callback(new JSONObject().put(ResponseKeys.status, true));
        } catch (JSONException e) { HttpHelper.reportError(e.getMessage(), callback); }
    }
}
