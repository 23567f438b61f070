package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

/**
 * Passes both success and failure responses on to the callback, if there is one.
 */
public class ForwardCallback implements HttpHelper.JsonCallback {
    public final PerspectiveService parent;
    public final cynoria_callback callback;

    public ForwardCallback(PerspectiveService parent, cynoria_callback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    /**
     * Success and failure reach the same callback unchanged, so the receiver has to tell them
     * apart from the JSON content itself.
     */
    @Override
    public void onSuccess(JSONObject response) {
        if (callback != null) callback.callback(response);
    }

    @Override
    public void onFailure(JSONObject error) {
        if (callback != null) callback.callback(error);
    }
}
