package unnamed;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew;

import java.util.ArrayList;

/**
 * 重置任务：清空列表后交给 WebView 继续处理。
 */
public class ReloadTask implements Runnable {
    public final cynoria_webwiew webView;

    public ReloadTask(cynoria_webwiew webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        cynoria_webwiew.a(webView, new ArrayList());
        cynoria_webwiew.a(webView);
    }
}
