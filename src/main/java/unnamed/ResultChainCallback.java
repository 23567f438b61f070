/*
 * Last hop of a touch-event chain. It sends the touch event through the ItemsLoadCallback's
 * loader, passing that callback's stored screen point, map point, state, content type, geometry
 * and node parameters. The response's data array and the given paths are passed along with them.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 取返回的 data 数组（缺失时为空数组）交给 loader 继续处理 */
public class ResultChainCallback implements cynoria_callback {
  public final ItemsLoadCallback chain;
  public final JSONArray paths;

  public ResultChainCallback(ItemsLoadCallback chain, JSONArray paths) {
    this.chain = chain;
    this.paths = paths;
  }

  public void callback(Object response) {
    try {
      JSONArray array = new JSONArray();
      JSONObject queryObj = new JSONObject(response.toString());
      // A missing or null data key keeps the empty array.
      if (!queryObj.isNull(ResponseKeys.data)) {
        array = queryObj.getJSONArray(ResponseKeys.data);
      }
      this.chain.loader.sendTouchEvent(
          this.chain.screenPoint,
          this.chain.mapPoint,
          this.chain.state,
          this.chain.contentType,
          this.chain.geometry,
          this.chain.nodeParams,
          array,
          this.paths);
    } catch (JSONException e) {
      // A response that fails to parse still sends the touch event, with an empty array.
      this.chain.loader.sendTouchEvent(this.chain.screenPoint, this.chain.mapPoint, this.chain.state, this.chain.contentType, this.chain.geometry, this.chain.nodeParams, new JSONArray(), this.paths);
    }
  }
}
