package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WbsChangeCheckCallback implements cynoria_callback {

    public final WbsDataRepository owner;
    public final cynoria_callback resultCallback;

    public WbsChangeCheckCallback(WbsDataRepository owner, cynoria_callback resultCallback) {
        this.owner = owner;
        this.resultCallback = resultCallback;
    }

    @Override
    public void callback(Object result) {
        JSONObject resultObj = new JSONObject();
        boolean hasChange = false;
        try {
            JSONObject data = new JSONObject(result.toString());
            int total = 0;
            if (!data.isNull(ResponseKeys.total)) {
                total = data.getInt(ResponseKeys.total);
            }
            int localCount = 0;
            if (total > 0 && !data.isNull(ResponseKeys.data)) {
                JSONArray dataArr = data.getJSONArray(ResponseKeys.data);
                if (dataArr.length() > 0) {
                    JSONObject firstObj = dataArr.getJSONObject(0);
                    if (!firstObj.isNull(QueryKeys.modifyTime)) {
                        localCount = new DatabaseHelper().countMatching(
                                DatabaseSchema.WbsTable.tableName, firstObj.getString(QueryKeys.modifyTime));
                    }
                }
            }
            if (total != localCount && total > 0) {
                hasChange = true;
            }
            resultObj.put(ResponseKeys.status, hasChange);
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), resultCallback);
            return;
        }
        if (resultCallback != null) {
            resultCallback.callback(resultObj);
        }
    }
}
