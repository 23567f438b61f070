package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WbsQuery {
    public void requestByKey(String wbsId, cynoria_callback callback) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(RequestKeys.wbsId, wbsId);
            JSONObject queryParams = new JSONObject();
            ItemsRequest request = new ItemsRequest();
            request.send(payload, queryParams, callback);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public void requestByArray(JSONArray wbsIdList, cynoria_callback callback) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(QueryKeys.wbsIdArray, wbsIdList);
            JSONObject queryParams = new JSONObject().put(RequestKeys.size, wbsIdList.length());
            ItemsRequest request = new ItemsRequest();
            request.send(payload, queryParams, callback);
        } catch (JSONException e) {
            // ignore
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
