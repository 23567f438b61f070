/*
 * Adapts an HttpHelper JSON callback to a cynoria_callback. Success bodies go through
 * ResponseConverter.normalizeResponse first, while failure objects are passed on untouched; with a
 * null callback both are dropped.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

/**
 * JSON响应回调
 * 成功时规范化响应结果后传递给外部回调，失败时直接传递
 */
public class JsonResponseCallback implements HttpHelper.JsonCallback {

    /** 所属搜索器实例 */
    public final ZoneSearcher owner;

    /** 外部回调接口 */
    public final cynoria_callback callback;

    public JsonResponseCallback(ZoneSearcher owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // 规范化响应结果后回调
        if (this.callback != null) {
            // A new converter is built for each response, and normalizing is skipped entirely when
            // no callback is set.
            JSONObject result = new ResponseConverter().normalizeResponse(response);
            this.callback.callback(result);
        }
    }

    @Override
    public void onFailure(JSONObject error) {
        // 直接将错误回调给外部
        if (this.callback != null) {
            this.callback.callback(error);
        }
    }
}
