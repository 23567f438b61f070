package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayerDataCallback implements cynoria_callback {
    public final GisTokenCallback target;

    public LayerDataCallback(GisTokenCallback target) {
        this.target = target;
    }

    @Override
    public void callback(Object _data) {
        try {
            JSONObject response = new JSONObject();
            JSONObject json = new JSONObject(_data.toString());
            boolean flag = false;
            if (json.getBoolean(ResponseKeys.status)) {
                JSONObject data = json.getJSONObject(ResponseKeys.data);
                int total = data.getInt(ResponseKeys.total);
                JSONArray results = data.getJSONArray(ResponseKeys.results);

                if (total > 0 && results.length() > 0) {
                    JSONObject item = results.getJSONObject(0);
                    SdkConfig.getInstance().setOptions(item);
                    flag = true;
                }
            }


            new AppComponents().checker.scheduleCheck(1.0);

            if (!flag) {
                SdkConfig.getInstance().setOptions(new JSONObject());
                if (target.source.resultCallback != null) {
                    response.put(ResponseKeys.status, false);
                    response.put(ResponseKeys.message, "图层数据异常！");
                    target.source.resultCallback.callback(response);
                }
                return;
            }

            if (target.source.resultCallback != null) {
                response.put(ResponseKeys.status, true);
                target.source.resultCallback.callback(response);
            }
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), target.source.resultCallback);
        }
    }
}
