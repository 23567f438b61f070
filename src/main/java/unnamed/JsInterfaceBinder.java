/*
 * Pairs an inner JavaScript interface of the web view with a name; both are fixed when the object
 * is built.
 */
package unnamed;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew;

public class JsInterfaceBinder implements ResultTag {
    public final cynoria_webwiew.InnerJavascriptInterface interfaceRef;
    public final String name;

    public JsInterfaceBinder(cynoria_webwiew.InnerJavascriptInterface javascriptInterface, String name) {
        this.interfaceRef = javascriptInterface;
        this.name = name;
    }
}
