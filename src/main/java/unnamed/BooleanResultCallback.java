package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询回调：将查询结果是否存在 total 转换为 status 结果。
 */
public class BooleanResultCallback implements cynoria_callback {
    public final LocalStore store;
    public final cynoria_callback delegate;

    public BooleanResultCallback(LocalStore store, cynoria_callback delegate) {
        this.store = store;
        this.delegate = delegate;
    }

    @Override
    public void callback(Object resStr) {
        try {
            JSONObject res = new JSONObject();
            JSONObject js = new JSONObject(resStr.toString());
            boolean status = js.getBoolean(ResponseKeys.status);
            if (!status) {
                res.put(ResponseKeys.status, false);
                delegate.callback(res);
                return;
            }

            if (!js.isNull(QueryKeys.total)) {
                status = js.getInt(QueryKeys.total) > 0;
            }
            res.put(ResponseKeys.status, status);
            delegate.callback(res);
        } catch (JSONException ignored) {
        }
    }
}
