/*
 * Delivers one reply from the web page to the ReturnValueHandler registered under the reply's id
 * in the web view's handlerMap.
 */
package unnamed;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew.InnerNamespaceObject;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseRunnable implements Runnable {
    public final InnerNamespaceObject webView;
    public final Object payload;

    public ResponseRunnable(InnerNamespaceObject webViewCallback, Object obj) {
        this.webView = webViewCallback;
        this.payload = obj;
    }

    @Override
    public void run() {
        // The payload must be a JSONObject or the cast throws; a missing id or complete field
        // throws JSONException, which is swallowed so no handler is called.
        JSONObject message = (JSONObject) this.payload;
        try {
            int id = message.getInt("id");
            boolean complete = message.getBoolean("complete");
            ReturnValueHandler handler = this.webView.webView.handlerMap.get(id);
            Object data = message.has("data") ? message.get("data") : null;
            if (handler != null) {
                handler.onResult(data);
                // A handler stays registered until a message with complete true arrives, so
                // several partial results can reach it under the same id.
                if (complete) {
                    this.webView.webView.handlerMap.remove(Integer.valueOf(id));
                }
            }
        } catch (JSONException e) {
        }
    }
}
