package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports status true when the server total is positive and differs from the local
 * alignment count for the latest modify time.
 */
public class AlignmentFetchCallback implements cynoria_callback {
    public final AlignmentStore store;
    public final cynoria_callback callback;

    public AlignmentFetchCallback(AlignmentStore store, cynoria_callback callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void callback(Object payload) {
        JSONObject result=new JSONObject();
        try {
            JSONObject res = new JSONObject(payload.toString());
            int total = 0;
            if(!res.isNull(ResponseKeys.total)) total = res.getInt(ResponseKeys.total);

            int localCount = 0;
            if(!res.isNull(ResponseKeys.data) && total>0){
                JSONArray array = res.getJSONArray(ResponseKeys.data);
                if(array.length()>0) {
                    JSONObject first = array.getJSONObject(0);
                    if(!first.isNull(QueryKeys.modifyTime)) {
                        String time = first.getString(QueryKeys.modifyTime);
                        DatabaseHelper helper = new DatabaseHelper();
                        localCount = helper.countMatching(DatabaseSchema.AlignmentTable.tableName, time);
                    }
                }
            }

            boolean hasChange = (total!=localCount) && (total>0);
            result.put(ResponseKeys.status, hasChange);
        } catch (JSONException e) { HttpHelper.reportError(e.getMessage(), callback); return; }
        if (callback != null) callback.callback(result);
    }
}
