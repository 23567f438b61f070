/*
 * Normalizes a section list response. Each kept record is reduced to sectionId, path, ebs and a
 * cache holding only idPathArray. Every id from those idPathArrays is also collected into one flat
 * list. The caller gets the response status plus a LayerPayload wrapping the records and that id
 * list.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理 section list 接口响应：
 * 过滤无效数据：必须同时存在 cache/ebs/path/sectionId，且 ebs.id 与 cache.ebsIdArray 均存在
 */
public class SectionListCallback implements cynoria_callback {

    public final ApiClient client;
    public final cynoria_callback callback;

    public SectionListCallback(ApiClient client, cynoria_callback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject json = new JSONObject(res.toString());
            // A missing or null status counts as false, leaving both arrays empty.
            boolean status = !json.isNull(ResponseKeys.status) && json.getBoolean(ResponseKeys.status);

            JSONArray filtered = new JSONArray();
            // Flat list of ids across all kept items, in item order; duplicates are kept.
            JSONArray ebsArray = new JSONArray();

            if (status && !json.isNull(ResponseKeys.data)) {
                JSONArray data = json.getJSONArray(ResponseKeys.data);
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    if (item.isNull(QueryKeys.cache)
                            || item.isNull(QueryKeys.ebs)
                            || item.isNull(QueryKeys.path)
                            || item.isNull(QueryKeys.sectionId)) {
                        continue;
                    }

                    JSONObject cache = item.getJSONObject(QueryKeys.cache);
                    String sectionId = item.getString(QueryKeys.sectionId);
                    JSONArray path = item.getJSONArray(QueryKeys.path);
                    JSONObject ebs = item.getJSONObject(QueryKeys.ebs);
                    if (ebs.isNull(QueryKeys.idKey) || cache.isNull(QueryKeys.idPathArray)) {
                        continue;
                    }

                    JSONObject newCache = new JSONObject();
                    JSONArray ebsIdArray = cache.getJSONArray(QueryKeys.idPathArray);
                    newCache.put(QueryKeys.idPathArray, ebsIdArray);

                    JSONObject newItem = new JSONObject();
                    newItem.put(QueryKeys.sectionId, sectionId);
                    newItem.put(QueryKeys.path, path);
                    newItem.put(QueryKeys.ebs, ebs);
                    newItem.put(QueryKeys.cache, newCache);
                    filtered.put(newItem);

                    // Example: idPathArrays ["a","b"] and ["b","c"] give ["a","b","b","c"]. A
                    // non-string entry makes getString throw and aborts the whole call.
                    for (int j = 0; j < ebsIdArray.length(); j++) {
                        ebsArray.put(ebsIdArray.getString(j));
                    }
                }
            }

            // 回调返回包含状态与数据的统一结构
            if (callback != null) {
                JSONObject result = new JSONObject();
                result.put(ResponseKeys.status, status);
                // data holds a LayerPayload object rather than a plain JSON array, so callers must
                // read it as that type.
                result.put(ResponseKeys.data, new LayerPayload(this, filtered, ebsArray));
                callback.callback(result);
            }
        } catch (JSONException ignored) {
        }
    }
}
