/*
 * Adapts a ReturnValueHandler result to the callback interface, passing each result through
 * unchanged and doing nothing when no callback was supplied.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class LayerFilterFieldCallback implements ReturnValueHandler<Object> {
  public final WebViewApi scene;
  public final cynoria_callback callback;

  public LayerFilterFieldCallback(WebViewApi scene, cynoria_callback callback) {
    this.scene = scene;
    this.callback = callback;
  }

  @Override
  public void onResult(Object result) {
    if (this.callback != null) {
      this.callback.callback(result);
    }
  }
}
