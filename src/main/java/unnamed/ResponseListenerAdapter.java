package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

/**
 * 响应监听适配：成功时规范化响应后回调，失败时直接回调。
 */
public class ResponseListenerAdapter implements HttpHelper.JsonCallback {
    public final AlignmentSearch owner;
    public final cynoria_callback delegate;

    public ResponseListenerAdapter(AlignmentSearch owner, cynoria_callback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(JSONObject response) {
        if (delegate != null) {
            JSONObject normalized = new ResponseConverter().normalizeResponse(response);
            delegate.callback(normalized);
        }
    }

    @Override
    public void onFailure(JSONObject resStr) {
        delegate.callback(resStr);
    }
}
