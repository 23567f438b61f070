package unnamed;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew$1;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseRunnable implements Runnable {
    public final cynoria_webwiew$1 webView;
    public final Object payload;

    public ResponseRunnable(cynoria_webwiew$1 webViewCallback, Object obj) {
        this.webView = webViewCallback;
        this.payload = obj;
    }

    @Override
    public void run() {
        JSONObject message = (JSONObject) this.payload;
        try {
            int id = message.getInt("id");
            boolean complete = message.getBoolean("complete");
            ReturnValueHandler handler = this.webView.this$0.k.get(id);
            Object data = message.has("data") ? message.get("data") : null;
            if (handler != null) {
                handler.onResult(data);
                if (complete) {
                    this.webView.this$0.k.remove(Integer.valueOf(id));
                }
            }
        } catch (JSONException e) {
        }
    }
}
