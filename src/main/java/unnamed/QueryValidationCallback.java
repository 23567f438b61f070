/*
 * Second step of the DeferredArrayQuery chain. It reads status, siteId, unitType and data from the
 * dispatchList reply, then calls DataService.dispatchPair with unitType and siteId and a
 * QueryResultCallback that holds data. A false status, an empty siteId or unitType, or empty data
 * ends the chain with status false.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryValidationCallback implements cynoria_callback {
    public final DeferredArrayQuery task;

    public QueryValidationCallback(DeferredArrayQuery task) {
        this.task = task;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject response = new JSONObject(result.toString());
            boolean valid = response.getBoolean(ParamKeys.status);
            // getString and getJSONObject throw if a key is missing, so the error goes to
            // HttpHelper.reportError rather than a status false reply.
            String siteId = response.getString(JsonKeys.siteId);
            String unitType = response.getString(JsonKeys.unitType);
            JSONObject params = response.getJSONObject(JsonKeys.data);

            if (!valid || StringUtils.isNullOrEmpty(siteId) || StringUtils.isNullOrEmpty(unitType) || params.length() == 0) {
                if (task.callback != null) {
                    task.callback.callback(new JSONObject().put(ParamKeys.status, false));
                }
                return;
            }

            DataService.dispatchPair(task.service, unitType, siteId, new QueryResultCallback(this, params));
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), task.callback);
        }
    }
}
