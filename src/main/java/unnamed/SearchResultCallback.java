package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

/**
 * 承载检索请求回调，成功时先转换响应再回调
 */
public class SearchResultCallback implements HttpHelper.JsonCallback {
    public final Object sender;
    public final cynoria_callback callback;

    public SearchResultCallback(ItemSearchRequest sender, cynoria_callback callback) {
        this.sender = sender;
        this.callback = callback;
    }

    public SearchResultCallback(WbsModelSearcher sender, cynoria_callback callback) {
        this.sender = sender;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (callback != null) {
            callback.callback(new ResponseConverter().normalizeResponse(response));
        }
    }

    @Override
    public void onFailure(JSONObject errorResponse) {
        callback.callback(errorResponse);
    }
}
