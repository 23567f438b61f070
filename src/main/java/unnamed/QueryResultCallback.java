/*
 * Third step of the chain DeferredArrayQuery starts. If the dispatchPair reply has status true and
 * a non-empty data array, it calls DataService.dispatchObject with the task's service, the
 * parameters kept from validation, those items and the task's callback. Otherwise the task's
 * callback gets status false.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryResultCallback implements cynoria_callback {
    public final QueryValidationCallback parent;
    public final JSONObject params;

    public QueryResultCallback(QueryValidationCallback validation, JSONObject params) {
        this.parent = validation;
        this.params = params;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject json = new JSONObject(result.toString());
            if (!json.getBoolean(ParamKeys.status)) {
                if (parent.task.callback != null) {
                    parent.task.callback.callback(new JSONObject().put(ParamKeys.status, false));
                }
                return;
            }

            JSONArray items = json.getJSONArray(ParamKeys.data);
            if (items.length() == 0) {
                if (parent.task.callback != null) {
                    parent.task.callback.callback(new JSONObject().put(ParamKeys.status, false));
                }
                return;
            }

            // A missing status or data throws a JSONException here, which is swallowed, so no
            // callback runs.
            DataService.dispatchObject(parent.task.service, params, items, parent.task.callback);
        } catch (JSONException ignore) {}
    }
}
