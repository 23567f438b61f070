/*
 * Holds a web view and a script string and, when run, passes both to cynoria_webwiew.d, so the
 * call can be queued and run later as a Runnable.
 */
package unnamed;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew;

public class WebViewEvalRunnable implements Runnable {
    public final cynoria_webwiew webView;
    public final String script;

    public WebViewEvalRunnable(cynoria_webwiew webView, String script) {
        this.webView = webView;
        this.script = script;
    }

    @Override
    public void run() {
        cynoria_webwiew.d(this.webView, this.script);
    }
}
