/*
 * Runnable that holds a web view and a URL, and when run either evaluates the URL as script or
 * loads it as a page.
 */
package unnamed;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew;

import java.util.ArrayList;

public class UrlLoader implements Runnable {
        public final cynoria_webwiew webView;
	    public final String url;

	    public UrlLoader(cynoria_webwiew webView, String url) {
	        this.webView = webView;
	        this.url = url;
	    }

	    @Override
        public void run() {
            // javascript: URLs are run directly; a page load first resets the call list
            if (url != null && url.startsWith("javascript:")) {
                cynoria_webwiew.runJavascript(webView, url);
            } else {
                // A null url also takes this branch, so the call list is reset before loadPage is
                // given null.
                cynoria_webwiew.setCallList(webView, new ArrayList<>());
                cynoria_webwiew.loadPage(webView, url);
            }
        }
    }
