/*
 * Normalizes a pending-items response into records carrying wbs. Each kept record holds only
 * sectionId, path, wbs and a cache reduced to idPathArray. Unlike the query variants, the reported
 * status is true only when at least one record survives filtering.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理 pending items 接口响应并进行基础归一化
 */
public class PendingItemsCallback implements cynoria_callback {

    public final ApiClient client;
    public final cynoria_callback callback;

    public PendingItemsCallback(ApiClient client, cynoria_callback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject json = new JSONObject(res.toString());
            // A missing or null status counts as false and skips the data loop.
            boolean status = !json.isNull(ResponseKeys.status) && json.getBoolean(ResponseKeys.status);

            // 数据归一化：仅提取必要字段
            JSONArray filtered = new JSONArray();
            if (status && !json.isNull(ResponseKeys.data)) {
                JSONArray data = json.getJSONArray(ResponseKeys.data);
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    // Failing items are skipped silently, so data may shrink from the response.
                    if (item.isNull(QueryKeys.cache)
                            || item.isNull(QueryKeys.wbs)
                            || item.isNull(QueryKeys.path)
                            || item.isNull(QueryKeys.sectionId)) {
                        continue;
                    }
                    JSONObject cache = item.getJSONObject(QueryKeys.cache);
                    String sectionId = item.getString(QueryKeys.sectionId);
                    JSONArray path = item.getJSONArray(QueryKeys.path);
                    JSONObject wbs = item.getJSONObject(QueryKeys.wbs);
                    if (wbs.isNull(QueryKeys.idKey) || cache.isNull(QueryKeys.idPathArray)) {
                        continue;
                    }
                    JSONObject newCache = new JSONObject();
                    JSONArray ebsIdArray = cache.getJSONArray(QueryKeys.idPathArray);
                    newCache.put(QueryKeys.idPathArray, ebsIdArray);

                    JSONObject record = new JSONObject();
                    record.put(QueryKeys.sectionId, sectionId);
                    record.put(QueryKeys.path, path);
                    record.put(QueryKeys.wbs, wbs);
                    record.put(QueryKeys.cache, newCache);
                    filtered.put(record);
                }
            }

            // 仅当有有效数据时状态为 true
            if (callback != null) {
                JSONObject result = new JSONObject();
                // Example: the response has status true and 3 items, all lacking wbs. The result
                // is status false with an empty data array.
                result.put(ResponseKeys.status, filtered.length() > 0);
                result.put(ResponseKeys.data, filtered);
                callback.callback(result);
            }
        } catch (JSONException ignored) {
        }
    }
}
