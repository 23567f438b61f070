/*
 * Receives results and discards them; nothing is forwarded.
 */
package unnamed;

/**
 * 空回调实现
 */
public class NoOpValueListener implements ReturnValueHandler<Object> {

    public final WebViewApi service;

    public NoOpValueListener(WebViewApi service) {
        this.service = service;
    }

    @Override
    public void onResult(Object value) {
    }
}
