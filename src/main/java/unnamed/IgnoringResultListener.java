/*
 * Result handler whose onResult discards every value; it keeps the WebViewApi it was given.
 */
package unnamed;

public class IgnoringResultListener implements ReturnValueHandler<Object> {
    public final WebViewApi service;

    public IgnoringResultListener(WebViewApi service) {
        this.service = service;
    }
    @Override
    public void onResult(Object value) {
    }
}
