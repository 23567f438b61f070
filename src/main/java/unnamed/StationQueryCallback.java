/*
 * Parses the result as a JSON array. An empty array sends status false to the callback of the
 * task's parent; otherwise the parent's owner, the kept params, the parent's layerB and the array
 * go to DataService.dispatchKeyed with that same callback.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationQueryCallback implements cynoria_callback {
    public final UnitTypeDispatchCallback task;
    public final JSONObject params;

    public StationQueryCallback(UnitTypeDispatchCallback task, JSONObject params) {
        this.task = task;
        this.params = params;
    }

    @Override
    public void callback(Object result) {
        try {
            // Text that does not parse as an array throws a JSONException, which is swallowed, so
            // no callback runs.
            JSONArray data = new JSONArray(result.toString());
            if (data.length() == 0) {
                if (task.parent.callback != null) {
                    task.parent.callback.callback(new JSONObject().put(ParamKeys.status, false));
                }
                return;
            }

            DataService.dispatchKeyed(
                    task.parent.owner,
                    params,
                    task.parent.layerB,
                    data,
                    task.parent.callback
            );
        } catch (JSONException ignore) {}
    }
}
