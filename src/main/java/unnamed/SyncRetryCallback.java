package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步重试回调：失败时继续处理下一条记录，成功时继续加载后续数据。
 */
public class SyncRetryCallback implements cynoria_callback {
    public final SyncRequest request;
    public final String tag;

    public SyncRetryCallback(SyncRequest request, String tag) {
        this.request = request;
        this.tag = tag;
    }

    @Override
    public void callback(Object resStr) {
        try {
            JSONObject js = new JSONObject(resStr.toString());
            boolean failed = js.isNull(ResponseKeys.status) || !js.getBoolean(ResponseKeys.status);
            if (failed) {
                request.owner.processNextRecord(request.recordIndex + 1, request.records, request.callback);
                return;
            }
            CynoriaDataHandler.forwardLoadWbsRepositoryData(request.owner, request.unitId, new ModelRefreshCallback(this));
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), request.callback);
        }
    }
}
