/*
 * Turns a paged HTTP reply into a flat result. It reads status from the body, and total and
 * records from the nested data object, and passes them under status, data and total to the
 * callback. A failure passes the error object on unchanged.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageResultListener implements HttpHelper.JsonCallback {
    public final IdentityService service;
    public final cynoria_callback callback;

    public PageResultListener(IdentityService service, cynoria_callback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject body) {
        try {
            // 基本字段
            JSONArray arr = new JSONArray();
            // The defaults give status false, total 0 and an empty array when a field is missing
            // or null.
            boolean status = false;
            int total = 0;

            if (!body.isNull(ParamKeys.status)) {
                status = body.getBoolean(ParamKeys.status);
            }

            // 解析 data 对象
            if (!body.isNull(ParamKeys.data)) {
                JSONObject data = body.getJSONObject(ParamKeys.data);

                if (!data.isNull(ParamKeys.total)) {
                    total = data.getInt(ParamKeys.total);
                }

                if (!data.isNull(ParamKeys.records)) {
                    arr = data.getJSONArray(ParamKeys.records);
                }
            }

            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put(ParamKeys.status, status);
                result.put(ParamKeys.data, arr);
                result.put(ParamKeys.total, total);

                // If a field has the wrong type, the JSONException is swallowed and the callback
                // is never called.
                callback.callback(result);
            }

        } catch (JSONException ignore) {
        }
    }

    @Override
    public void onFailure(JSONObject err) {
        if (callback != null) {
            callback.callback(err);
        }
    }
}
