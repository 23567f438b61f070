package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据服务门面：对外提供统一的数据入口。
 */
public class DataServiceFacade {
    public void setModelColor(JSONObject params, JSONObject body, cynoria_callback callback) {
        new DataServiceProxy().setModelColor(params, body, callback);
    }

    public void clearModelColor(cynoria_callback callback) {
        new DataServiceProxy().clearModelColor(callback);
    }

    public void setHighLightCenter(String base, JSONArray records, boolean flag, cynoria_callback callback) {
        new DataServiceProxy().setHighLightCenter(base, records, flag, callback);
    }
}
