/*
 * Receives a WebViewApi result and discards it; target is stored but not read here.
 */
package unnamed;

public class EmptyResultListener implements ReturnValueHandler<Object> {
    public final WebViewApi target;

    public EmptyResultListener(WebViewApi target) {
        this.target = target;
    }

    @Override
    public void onResult(Object unused) {
        // The result is ignored.
    }
}
