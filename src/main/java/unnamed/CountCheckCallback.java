package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计数检查回调：status 为真时先删除再统计，否则直接统计记录数，并回传 status。
 */
public class CountCheckCallback implements cynoria_callback {
    public final CynoriaDataHandler owner;
    public final WbsDao store;
    public final String key;
    public final cynoria_callback delegate;

    public CountCheckCallback(CynoriaDataHandler owner, WbsDao store, String key, cynoria_callback delegate) {
        this.owner = owner;
        this.store = store;
        this.key = key;
        this.delegate = delegate;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject js = new JSONObject(result.toString());
            boolean status = !js.isNull(ResponseKeys.status) && js.getBoolean(ResponseKeys.status);
            if (status) {
                store.deleteAndSync(key, new RecordCountCallback(this));
            } else {
                int cursor = store.countByCode(key);
                if (delegate != null) {
                    delegate.callback(new JSONObject().put(ResponseKeys.status, cursor > 0));
                }
            }
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), delegate);
        }
    }
}
