package unnamed;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew;

import java.util.ArrayList;
import java.util.Map;

/**
 * 加载任务：javascript: 开头的地址直接加载，其他地址先重置列表再加载。
 */
public class JsEvalTask implements Runnable {
    public final cynoria_webwiew webView;
    public final String script;
    public final Map params;

    public JsEvalTask(cynoria_webwiew webView, String script, Map params) {
        this.webView = webView;
        this.script = script;
        this.params = params;
    }

    @Override
    public void run() {
        if (script != null && script.startsWith("javascript:")) {
            cynoria_webwiew.a(webView, script, params);
        } else {
            cynoria_webwiew.a(webView, new ArrayList());
            cynoria_webwiew.b(webView, script, params);
        }
    }
}
