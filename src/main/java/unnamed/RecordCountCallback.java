package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录数量回调：统计记录数，并回传 status。
 */
public class RecordCountCallback implements cynoria_callback {
    public final CountCheckCallback owner;

    public RecordCountCallback(CountCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Object result) {
        try {
            int count = owner.store.countByCode(owner.key);
            if (owner.delegate != null) {
                owner.delegate.callback(new JSONObject().put(ResponseKeys.status, count > 0));
            }
        } catch (JSONException ignored) {
        }
    }
}
