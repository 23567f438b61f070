/*
 * Handles one page of EBS records from a remote search. It saves each item through
 * StationRepository, then either asks StationRepository for another page or answers the outer
 * callback with a JSON object whose status is true or false. Paging is driven by row counts:
 * another page is requested while the remote total exceeds the local EBS row count, and the outer
 * callback hears nothing until a final page or a failure.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量校验回调
 * 处理分页加载的EBS数据，逐条验证并保存到数据库
 * 如果请求失败、无数据或某条保存失败，则通知外部失败；
 * 远程总数大于本地总数时继续同步
 */
public class BatchValidationCallback implements cynoria_callback {

    /** 所属仓库实例 */
    public final StationRepository owner;

    /** 外部回调接口 */
    public final cynoria_callback callback;

    public BatchValidationCallback(StationRepository owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void callback(Object response) {

        try {
            JSONObject result = new JSONObject();

            // A body that is not JSON, or one missing status, total or data, throws JSONException.
            // That exception is caught at the end, so the outer callback gets no reply in that
            // case.
            JSONObject jsonResponse = new JSONObject(response.toString());

            // 检查请求状态
            boolean ok = jsonResponse.getBoolean(ResponseKeys.status);
            if (!ok) {
                // 请求失败，通知外部
                if (this.callback != null) {
                    result.put(ResponseKeys.status, false);
                    this.callback.callback(result);
                }
                return;
            }

            int remoteTotal = jsonResponse.getInt(ResponseKeys.total);

            JSONArray dataArray = jsonResponse.getJSONArray(ResponseKeys.data);
            if (dataArray == null || dataArray.length() == 0) {
                // 远程无数据，通知外部失败
                if (this.callback != null) {
                    result.put(ResponseKeys.status, false);
                    this.callback.callback(result);
                }
                return;
            }

            // 逐条保存到数据库
            boolean saveFailed = false;
            // Stops at the first item callInsertRecord rejects; items saved before it stay in the
            // table.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject itemData = dataArray.getJSONObject(i);
                if (!StationRepository.callInsertRecord(owner, itemData)) {
                    saveFailed = true;
                    break; // 保存失败，退出循环
                }
            }

            if (saveFailed) {
                // 保存失败，通知外部
                if (this.callback != null) {
                    result.put(ResponseKeys.status, false);
                    this.callback.callback(result);
                }
                return;
            }

            // 比较远程总数与本地记录数
            DatabaseHelper databaseOperation = new DatabaseHelper();
            int localCount = databaseOperation.countRows(
                    DatabaseSchema.EbsTable.tableName);

            // Example: with a remote total of 450 and 200 local rows after this page, another sync
            // starts with the same outer callback. Once the local count reaches 450, the status
            // true branch runs.
            if (remoteTotal > localCount) {
                // 远程数据比本地多，继续同步
                StationRepository.callSyncTable(owner, this.callback);
                return;
            }

            // 同步完成，通知外部成功
            if (this.callback != null) {
                result.put(ResponseKeys.status, true);
                this.callback.callback(result);
            }

        } catch (JSONException e) {
            // 忽略
        }
    }
}
