package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WbsPageCallback implements cynoria_callback {

    public final WbsDataRepository owner;
    public final cynoria_callback callback;

    public WbsPageCallback(WbsDataRepository owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject resObj = new JSONObject();
            JSONObject responseObj = new JSONObject(result.toString());
            boolean ok = responseObj.getBoolean(ResponseKeys.status);
            if (!ok) {
                if (callback != null) {
                    resObj.put(ResponseKeys.status, false);
                    callback.callback(resObj);
                }
                return;
            }
            int total = responseObj.getInt(ResponseKeys.total);
            JSONArray dataArr = responseObj.getJSONArray(ResponseKeys.data);
            if (dataArr == null || dataArr.length() == 0) {
                if (callback != null) {
                    resObj.put(ResponseKeys.status, false);
                    callback.callback(resObj);
                }
                return;
            }
            boolean hasError = false;
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject dataObj = dataArr.getJSONObject(i);
                boolean success = WbsDataRepository.saveUnit(owner, dataObj);
                if (!success) {
                    hasError = true;
                    break;
                }
            }
            if (hasError) {
                if (callback != null) {
                    JSONObject errObj = new JSONObject();
                    errObj.put(ResponseKeys.status, false);
                    callback.callback(errObj);
                }
                return;
            }
            DatabaseHelper helper = new DatabaseHelper();
            int validCount = helper.countRows(DatabaseSchema.WbsTable.tableName);
            if (total > validCount) {
                WbsDataRepository.syncUnitsOf(owner, callback);
            } else {
                if (callback != null) {
                    JSONObject statusObj = new JSONObject();
                    statusObj.put(ResponseKeys.status, true);
                    callback.callback(statusObj);
                }
            }
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }
}
