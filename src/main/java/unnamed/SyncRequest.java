package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;

/**
 * 同步请求回调：保存同步参数，响应为空时处理下一条记录。
 */
public class SyncRequest implements cynoria_callback {
    public final CynoriaDataHandler owner;
    public final int retryCount;
    public final JSONArray records;
    public final cynoria_callback callback;
    public final String key;
    public final String field1;
    public final String field2;
    public final String field3;
    public final String field4;
    public final double latitude;
    public final double longitude;

    public SyncRequest(CynoriaDataHandler owner, int retryCount, JSONArray records, cynoria_callback callback, String key, String field1, String field2, String field3, String field4, double latitude, double longitude) {
        this.owner = owner;
        this.retryCount = retryCount;
        this.records = records;
        this.callback = callback;
        this.key = key;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void callback(Object resStr) {
        String response = resStr.toString();
        if (StringUtils.isNullOrEmpty(response)) {
            owner.processNextRecord(retryCount + 1, records, callback);
            return;
        }
        CynoriaDataHandler.forwardLoadWbsData(owner, response, new SyncRetryCallback(this, response));
    }
}
