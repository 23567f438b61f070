package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

public class HttpResponseRelay implements HttpHelper.JsonCallback {
    public final ChainSearchRequest owner;
    public final cynoria_callback callback;

    public HttpResponseRelay(ChainSearchRequest owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) {

        if (callback != null) {
            result = new ResponseConverter().normalizeResponse(result);
            callback.callback(result);
        }
    }

    @Override
    public void onFailure(JSONObject error) {

        if (callback != null) {
            callback.callback(error);
        }
    }
}
