/*
 * Sends paged item lookups and touch events to the host SDK. fetchByIdx and fetchByIds each start
 * one request and pass the raw response to a normalizing callback (SectionListCallback or
 * PendingItemsCallback), which then calls the caller's callback. sendTouchEvent packs the touch
 * data and its two relation arrays into one JSON object for the shared cynoria_listener. Any
 * throwable, including a checked JSONException, is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;
import com.cynoria.sdk.cynoria_listener;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiClient {

    /**
     * 按 idx 查询对位项列表（每页 50 条）
     */
    public void fetchByIdx(String idx, cynoria_callback callback) {
        try {
            JSONObject query = new JSONObject().put(QueryKeys.idx, idx);
            // Only a page size of 50 is set and no page index, so each call asks for one page of
            // 50 items.
            JSONObject page = new JSONObject().put(RequestKeys.size, 50);
            ItemSearchRequest req = new ItemSearchRequest();
            req.searchItems(query, page, new SectionListCallback(this, callback));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 通过 ebsId 批量获取对位项详情（每页 50 条）
     */
    public void fetchByIds(JSONArray ids, cynoria_callback callback) {
        try {
            JSONObject params = new JSONObject();
            params.put(RequestKeys.ebsIdArray, ids);
            // isLeaf is always true for id lookups; the ids array is put as given, so an empty
            // array still sends a request.
            params.put(RequestKeys.isLeaf, true);
            JSONObject page = new JSONObject().put(RequestKeys.size, 50);
            ItemsRequest req = new ItemsRequest();
            req.fetchItems(params, page, new PendingItemsCallback(this, callback));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 发送触摸事件（使用 cynoria_listener 回调）
     */
    public void sendTouchEvent(JSONObject screen, JSONObject map, String state,
                               String contentType, JSONObject geometry, JSONObject feature,
                               JSONArray workItems, JSONArray ebsIds) {
        try {
            cynoria_listener listener = cynoria_listener.uniqueInstance;
            // When no listener instance exists, the event is dropped silently and nothing is
            // thrown.
            if (listener != null) {
                JSONObject event = new JSONObject();
                event.put(WebConstants.FieldNames.screenPoint, screen);
                event.put(WebConstants.FieldNames.mapPoint, map);
                event.put(WebConstants.FieldNames.state, state);
                event.put(WebConstants.FieldNames.contentType, contentType);
                event.put(WebConstants.FieldNames.geometry, geometry);
                event.put(WebConstants.FieldNames.feature, feature);
                JSONObject other = new JSONObject();
                other.put(WebConstants.FieldNames.wbs, workItems);
                other.put(WebConstants.FieldNames.ebs, ebsIds);
                // workItems and ebsIds sit under the relation key, not at the top level of the
                // event.
                event.put(WebConstants.FieldNames.relation, other);
                listener.onTouch(event);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 不经包装地重新抛出受检异常（如 JSONException）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable escapes unwrapped; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
