/*
 * Records the outcome of a WebViewApi call in SdkConfig's open state, 1 for status true and -1 for
 * false, then forwards the original result to the delegate.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResultForwarder implements ReturnValueHandler<Object> {
    public final WebViewApi apiContext;
    public final cynoria_callback delegate;

    public StatusResultForwarder(WebViewApi owner, cynoria_callback callback) {
        apiContext = owner;
        delegate = callback;
    }

    @Override
    public void onResult(Object data) {
        try {
            // If the result is not JSON or lacks a status, the open state stays as it was and the
            // delegate is never called.
            JSONObject response = new JSONObject(data.toString());
            boolean status = response.getBoolean(ResponseKeys.status);
            if(status) {
                SdkConfig.getInstance().setOpenState(1);
            } else {
                SdkConfig.getInstance().setOpenState(-1);
            }

            cynoria_callback callback = delegate;
            if (null != callback) {
                callback.callback(data);
            }

        } catch (JSONException ignore) {
        }
    }
}
