package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据服务门面：对外提供统一的数据入口。
 */
public class DataServiceFacade {
    public void saveRecord(JSONObject params, JSONObject body, cynoria_callback callback) {
        new DataServiceProxy().saveRecord(params, body, callback);
    }

    public void loadRecords(cynoria_callback callback) {
        new DataServiceProxy().loadRecords(callback);
    }

    public void syncRecords(String base, JSONArray records, boolean flag, cynoria_callback callback) {
        new DataServiceProxy().syncRecords(base, records, flag, callback);
    }
}
