package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;

/**
 * 同步请求回调：保存同步参数，响应为空时处理下一条记录。
 */
public class SyncRequest implements cynoria_callback {
    public final CynoriaDataHandler owner;
    public final int recordIndex;
    public final JSONArray records;
    public final cynoria_callback callback;
    public final String unitId;
    public final String extensionId;
    public final String unitType;
    public final String siteId;
    public final String alignmentId;
    public final double startNumber;
    public final double endNumber;

    public SyncRequest(CynoriaDataHandler owner, int recordIndex, JSONArray records, cynoria_callback callback, String unitId, String extensionId, String unitType, String siteId, String alignmentId, double startNumber, double endNumber) {
        this.owner = owner;
        this.recordIndex = recordIndex;
        this.records = records;
        this.callback = callback;
        this.unitId = unitId;
        this.extensionId = extensionId;
        this.unitType = unitType;
        this.siteId = siteId;
        this.alignmentId = alignmentId;
        this.startNumber = startNumber;
        this.endNumber = endNumber;
    }

    @Override
    public void callback(Object resStr) {
        String response = resStr.toString();
        if (StringUtils.isNullOrEmpty(response)) {
            owner.processNextRecord(recordIndex + 1, records, callback);
            return;
        }
        CynoriaDataHandler.forwardLoadWbsData(owner, response, new SyncRetryCallback(this, response));
    }
}
