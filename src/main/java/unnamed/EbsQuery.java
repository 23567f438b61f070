package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EbsQuery {
    public void getAttribute(String ebsId, cynoria_callback callback) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(RequestKeys.ebsId, ebsId);
            new ItemSearchRequest().searchItems(payload, new JSONObject(), callback);
        } catch (JSONException e) {
            // ignore
        }
    }

    public void getParentLayer(JSONArray ebsIdList, cynoria_callback callback) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(RequestKeys.ebsIdArray, ebsIdList);
            JSONObject queryParams = new JSONObject().put(RequestKeys.size, ebsIdList.length());
            new ItemSearchRequest().searchItems(payload, queryParams, callback);
        } catch (JSONException e) {
            // ignore
        }
    }
}
