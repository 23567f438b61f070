package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

public class ListenerAdapter implements HttpHelper.JsonCallback {

    public final ZoneSearcher owner;
    public final cynoria_callback callback;

    public ListenerAdapter(ZoneSearcher owner, cynoria_callback cb) {
        this.owner = owner;
        callback = cb;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (callback != null) {
            ResponseConverter filter = new ResponseConverter();
            JSONObject data = filter.normalizeResponse(result);
            callback.callback(data);
        }
    }

    @Override
    public void onFailure(JSONObject error) {
        if (callback != null) {
            callback.callback(error);
        }
    }
}
