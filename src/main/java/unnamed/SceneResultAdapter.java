/*
 * Bridges a ReturnValueHandler result to the callback interface by passing the response through
 * unchanged; with no callback the result is dropped.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

/** 场景适配器 */
public class SceneResultAdapter implements ReturnValueHandler<Object> {
  public final WebViewApi scene;
  public final cynoria_callback callback;

  public SceneResultAdapter(WebViewApi scene, cynoria_callback callback) {
    this.scene = scene;
    this.callback = callback;
  }

  @Override
  public void onResult(Object response) {
    if (this.callback != null) {
      this.callback.callback(response);
    }
  }
}
