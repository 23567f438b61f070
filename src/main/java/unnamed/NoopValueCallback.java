/*
 * Accepts a returned value from the web view call and discards it.
 */
package unnamed;

/**
 * Ignores the result.
 */
public class NoopValueCallback implements ReturnValueHandler<Object> {
    public final WebViewApi parent;

    public NoopValueCallback(WebViewApi parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Object value) {
        // no-op intentionally
    }
}
