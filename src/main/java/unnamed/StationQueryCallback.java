package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationQueryCallback implements cynoria_callback {
    public final StationQueryTask task;
    public final JSONObject params;

    public StationQueryCallback(StationQueryTask task, JSONObject params) {
        this.task = task;
        this.params = params;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONArray data = new JSONArray(result.toString());
            if (data.length() == 0) {
                if (task.request.callback != null) {
                    task.request.callback.callback(new JSONObject().put(ParamKeys.status, false));
                }
                return;
            }

            RequestSender.dispatchKeyed(
                    task.request.requestSender,
                    params,
                    task.request.key,
                    data,
                    task.request.callback
            );
        } catch (JSONException ignore) {}
    }
}
