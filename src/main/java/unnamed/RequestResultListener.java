package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

/**
 * 承载网络请求回调，成功时先转换响应再回调
 */
public class RequestResultListener implements HttpHelper.JsonCallback {
    public final ItemsRequest sender;
    public final cynoria_callback callback;

    public RequestResultListener(ItemsRequest sender, cynoria_callback callback) {
        this.sender = sender;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (callback != null) {
            ResponseConverter jsonMapper = new ResponseConverter();
            JSONObject mapped = jsonMapper.normalizeResponse(response);
            callback.callback(mapped);
        }
    }

    @Override
    public void onFailure(JSONObject errorResponse) {
        callback.callback(errorResponse);
    }
}
