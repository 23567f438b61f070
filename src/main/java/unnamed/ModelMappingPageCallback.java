/*
 * Each page response passes through this callback. It inserts the page's records with the dao,
 * then either calls dao.fetchRemote with the same callback, so the next page lands here again, or
 * ends the chain by reporting a success flag.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 写入服务端返回的一页数据，本地仍少于总数时继续拉取. */
public class ModelMappingPageCallback implements cynoria_callback {
    public final ModelMappingDao dao;
    public final cynoria_callback callback;

    public ModelMappingPageCallback(ModelMappingDao dao, cynoria_callback callback) {
        this.dao = dao;
        this.callback = callback;
    }

    @Override
    public void callback(Object value) {
        try {
            JSONObject result = new JSONObject();
            JSONObject json = new JSONObject(value.toString());
            // A response flagged unsuccessful ends the chain with success false.
            if (!json.getBoolean(ParamKeys.SUCCESS)) {
                if (this.callback != null) {
                    this.callback.callback(new JSONObject().put(ParamKeys.SUCCESS, false));
                    return;
                }
                return;
            }
            JSONArray array = new JSONArray(json.getString(ParamKeys.DATA));
            int total = json.getInt(ParamKeys.TOTAL);
            // An empty page also reports false, which stops the loop even if the local count is
            // still below total.
            if (array.length() == 0) {
                if (this.callback != null) {
                    result.put(ParamKeys.SUCCESS, false);
                    this.callback.callback(result);
                    return;
                }
                return;
            }
            boolean failed = false;
            for (int index = 0; index < array.length(); index++) {
                JSONObject item = array.getJSONObject(index);
                // Stops at the first failed insert; earlier rows of this page are not undone here.
                if (!this.dao.insertRecord(item)) {
                    failed = true;
                    break;
                }
            }
            if (failed) {
                if (this.callback != null) {
                    this.callback.callback(new JSONObject().put(ParamKeys.SUCCESS, false));
                    return;
                }
                return;
            } else if (total > new DatabaseHelper().countRows(DatabaseSchema.WbsModelMappingTable.tableName)) {
                this.dao.fetchRemote(this.callback);
                return;
            } else if (this.callback == null) {
                return;
            }
            this.callback.callback(new JSONObject().put(ParamKeys.SUCCESS, true));
        } catch (JSONException e) {
            // Parse errors, such as a missing total or data key, go to HttpHelper.reportError with
            // the caller's callback.
            HttpHelper.reportError(e.getMessage(), this.callback);
        }
    }
}
