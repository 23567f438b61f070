/*
 * Turns a query response with a zoom level and a data array into a bounds result for the wrapped
 * callback. A failed status is passed through unchanged. Fewer than two data entries yields a bare
 * status false. Otherwise MapBoundsHelper.boundsOf computes the bounds over the array, and they
 * are sent as data with status true and the original zoom.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrangeResultCallback implements cynoria_callback {
  public final MapBoundsHelper resultCollector;
  public final cynoria_callback callback;

  public ArrangeResultCallback(MapBoundsHelper resultCollector, cynoria_callback callback) {
    this.resultCollector = resultCollector;
    this.callback = callback;
  }

  public void callback(Object response) {
    try {
      JSONObject queryObj = new JSONObject(response.toString());
      boolean status = queryObj.getBoolean(ResponseKeys.status);

      if (!status) {
        if (this.callback != null) {
          this.callback.callback(response);
        }
        return;
      }
      double dataZoom = queryObj.getDouble(ResponseKeys.zoom);
      JSONArray data = queryObj.getJSONArray(ResponseKeys.data);
      // Bounds need at least two entries; with one or none, failure is reported and the zoom is
      // dropped.
      if (data.length() < 2) {
        if (this.callback != null) {
          this.callback.callback((new JSONObject()).put(ResponseKeys.status, false));
        }
        return;
      }
      // boundsOf is static and takes the collector explicitly; the object it returns becomes the
      // data field of the result.
      JSONObject obj = MapBoundsHelper.boundsOf(this.resultCollector, data);
      if (this.callback != null) {
        JSONObject json = new JSONObject();
        json.put(ResponseKeys.status, true);
        json.put(ResponseKeys.data, obj);
        json.put(ResponseKeys.zoom, dataZoom);
        this.callback.callback(json);
      }
    } catch (JSONException e) {
    }
  }
}
