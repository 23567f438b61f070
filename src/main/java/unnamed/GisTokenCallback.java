package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GisTokenCallback implements cynoria_callback {
    public final ProjectSearchCallback source;

    public GisTokenCallback(ProjectSearchCallback source) {
        this.source = source;
    }

    @Override
    public void callback(Object _data) {
        try {
            JSONObject response = new JSONObject(_data.toString());

            boolean status = response.getBoolean(ResponseKeys.status);
            if (status) {
                JSONArray data = response.optJSONArray(ResponseKeys.data);
                // data可能等于null
                if (data != null && data.length() != 0) {
                    SdkConfig.getInstance().setLayers(data);

                    new LayerSearchService().queryCoverage(new LayerDataCallback(this));
                } else {
                    if (source.resultCallback != null) {
                        JSONObject result = new JSONObject();

                        result.put(ResponseKeys.status, false);
                        result.put(ResponseKeys.message, "data为空！");
                        source.resultCallback.callback(result);
                    }
                }
            } else {
                if (source.resultCallback != null) {
                    source.resultCallback.callback(_data);
                }
            }

        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), source.resultCallback);
        }
    }
}
