/*
 * Decides whether the local EBS table is out of date from a one-item remote probe, and answers the
 * outer callback, when it is non-null, with a JSON object. Status is true only when the remote
 * total differs from the number of local rows countMatching finds for the first item's modify
 * time. A zero total, missing data, an empty array or equal counts all give false.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存在性检查回调
 * 比较远端总数与本地 EBS 表中匹配记录数，判断是否需要更新
 */
public class NewestStationCheckCallback implements cynoria_callback {

    /** 所属仓库实例 */
    public final StationRepository owner;

    /** 外部回调接口 */
    public final cynoria_callback callback;

    public NewestStationCheckCallback(StationRepository owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void callback(Object response) {

        JSONObject result = new JSONObject();

        try {
            JSONObject jsonResponse = new JSONObject(response.toString());

            int totalCount = 0;
            if (!jsonResponse.isNull(ResponseKeys.total)) {
                totalCount = jsonResponse.getInt(ResponseKeys.total);
            }

            JSONArray dataArray = null;
            if (totalCount > 0 && !jsonResponse.isNull(ResponseKeys.data)) {
                dataArray = jsonResponse.getJSONArray(ResponseKeys.data);
                if (dataArray.length() > 0) {
                    JSONObject dataObj = dataArray.getJSONObject(0);
                    int count = 0;

                    // 仅当第一条数据带有修改时间时才查询本地匹配记录数
                    if (!dataObj.isNull(QueryKeys.modifyTime)) {
                        String modifyTime = dataObj.getString(QueryKeys.modifyTime);
                        DatabaseHelper dbHelper = new DatabaseHelper();
                        count = dbHelper.countMatching(DatabaseSchema.EbsTable.tableName, modifyTime);
                    }

                    // 如果数据库记录数不等于远程总数，需要更新
                    if (totalCount != count && totalCount > 0) {
                        result.put(ResponseKeys.status, true);
                    } else {
                        result.put(ResponseKeys.status, false);
                    }
                } else {
                    result.put(ResponseKeys.status, false);
                }
            } else {
                result.put(ResponseKeys.status, false);
            }

        } catch (JSONException e) {
            // 忽略
        }

        // After a JSONException the result may hold no status key at all, and it is still passed
        // on.
        if (this.callback != null) {
            this.callback.callback(result);
        }
    }
}
