package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据服务代理：内部转发到 WebViewApi。
 */
public class DataServiceProxy {
    public void setModelColor(JSONObject params, JSONObject body, cynoria_callback callback) {
        WebViewApi.getInstance().setModelColor(params, body, callback);
    }

    public void clearModelColor(cynoria_callback callback) {
        WebViewApi.getInstance().clearModelColor(callback);
    }

    public void setHighLightCenter(String base, JSONArray records, boolean flag, cynoria_callback callback) {
        WebViewApi.getInstance().setHighLightCenter(base, records, flag, callback);
    }
}
