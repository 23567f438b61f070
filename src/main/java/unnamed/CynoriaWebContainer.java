package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew;
import com.cynoria.sdk.cynoria_listener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView容器类
 */
public class CynoriaWebContainer extends FrameLayout {
    public CynoriaWebContainer(Context context) {
        super(context);
        initWebView(context);
    }

    public final void initWebView(Context context) {
        try {
            cynoria_webwiew webView = new cynoria_webwiew(context);
            addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            cynoria_webwiew.setWebContentsDebuggingEnabled(false);
            JsBridge jsBridge = new JsBridge();
            webView.addJavascriptObject(jsBridge, null);
            webView.loadUrl(WebConstants.indexPage);
            new WebViewApi(webView);
            cynoria_listener listener = cynoria_listener.uniqueInstance;
            if (listener != null) {
                JSONObject success = new JSONObject();
                success.put(ResponseKeys.status, true);
                success.put(ResponseKeys.message, "\u521d\u59cb\u5316\u6210\u529f\uff01");
                listener.onInit(success);
            }
        } catch (JSONException e) {
            // ignore
        }
    }
}
