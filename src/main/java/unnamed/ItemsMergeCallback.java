/*
 * Normalizes a query response into a status and a filtered list of section records carrying wbs.
 * Kept records hold only sectionId, path, wbs and a cache reduced to idPathArray. The rules match
 * the ebs variant except for the key checked. Here parse errors are passed to the callback through
 * HttpHelper.reportError instead of being dropped.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理 query 接口响应并进行基础归一化（保留 wbs）。
 */
public class ItemsMergeCallback implements cynoria_callback {

    public final QueryService query;
    public final cynoria_callback callback;

    public ItemsMergeCallback(QueryService query, cynoria_callback callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject json = new JSONObject(res.toString());
            // A missing or null status counts as false, giving an empty data array with status
            // false.
            boolean status = !json.isNull(ResponseKeys.status) && json.getBoolean(ResponseKeys.status);

            // 数据归一化与字段检查
            JSONArray filtered = new JSONArray();
            if (status && !json.isNull(ResponseKeys.data)) {
                JSONArray data = json.getJSONArray(ResponseKeys.data);
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    // Items lacking any of the four keys, a wbs idKey or a cache idPathArray are
                    // skipped without notice.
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
                    newCache.put(QueryKeys.idPathArray, cache.getJSONArray(QueryKeys.idPathArray));

                    JSONObject record = new JSONObject();
                    record.put(QueryKeys.sectionId, sectionId);
                    record.put(QueryKeys.path, path);
                    record.put(QueryKeys.wbs, wbs);
                    record.put(QueryKeys.cache, newCache);
                    filtered.put(record);
                }
            }

            if (callback != null) {
                JSONObject result = new JSONObject();
                // status echoes the response even when filtering leaves data empty.
                result.put(ResponseKeys.status, status);
                result.put(ResponseKeys.data, filtered);
                callback.callback(result);
            }
        } catch (JSONException e) {
            // Errors go to the caller's callback, which may be null at this point; the null check
            // above does not cover this path.
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }
}
