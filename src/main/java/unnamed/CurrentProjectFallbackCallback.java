/*
 * Wraps a query callback so that an empty JSON object reply is replaced by
 * LayerQuery.defaultJsonOf(owner) before it reaches the delegate. A non-empty reply is passed on
 * as the parsed JSONObject.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询空数据，返回有效数据
 */
public class CurrentProjectFallbackCallback implements cynoria_callback {
    public final LayerQuery owner;
    public final cynoria_callback delegate;

    public CurrentProjectFallbackCallback(LayerQuery queryContext, cynoria_callback cb) {
        owner = queryContext;
        delegate = cb;
    }

    @Override
    public void callback(Object resp) {
        try {
            JSONObject callback = new JSONObject(resp.toString());
            if (callback.length() == 0) {
                callback = LayerQuery.defaultJsonOf(owner);
            }
            if (null != delegate) {
                delegate.callback(callback);
            }
        } catch (JSONException e) {
            // Reply text that is not a JSON object goes to HttpHelper.reportError with the same
            // delegate, not through the normal forwarding path.
            HttpHelper.reportError(e.getMessage(), delegate);
        }
    }
}
