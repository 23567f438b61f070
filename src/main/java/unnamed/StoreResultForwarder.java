/*
 * Bridges HttpHelper's JSON success and failure callbacks to a single cynoria_callback. The
 * delegate receives replies and error bodies the same way and must tell them apart from the JSON
 * itself.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

public class StoreResultForwarder implements HttpHelper.JsonCallback {
    public final GisTokenFetcher fetcher;
    public final cynoria_callback delegate;

    public StoreResultForwarder(GisTokenFetcher fetcher, cynoria_callback callback) {
        this.fetcher = fetcher;
        delegate = callback;
    }

    @Override
    public void onSuccess(JSONObject resp) {
        if (null != delegate) {
            delegate.callback(resp);
        }
    }

    @Override
    public void onFailure(JSONObject error) {
        if (null != delegate) {
            delegate.callback(error);
        }
    }
}
