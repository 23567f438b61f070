package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 飞行导航：飞到初始视角、EBS、WBS。
 */
public class FlyNavigator {
    public boolean answered = false;

    public FlyNavigator() {
    }

    public void flyToHome(JSONObject region, cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        new LayerQuery().queryByType(region, new RegionQueryCallback(this, callback));
    }

    public void flyToEbs(String key, JSONArray range, cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        new EbsQuery().getAttribute(key, new ItemDispatcher(this, callback, range));
    }

    public void flyToWbs(String key, JSONArray range, cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        new WbsQuery().requestByKey(key, new ItemDispatcher(this, callback, range));
    }

    public void collect(JSONArray keyNames, String mType, boolean isLeaf, cynoria_callback callback) {
        synchronized (this) {
            if (answered) {
                return;
            }
            answered = true;
        }
        try {
            JSONObject result = new JSONObject();
            result.put(ResponseKeys.status, !"unit".equals(mType));
            if (callback != null) {
                callback.callback(result);
            }
        } catch (JSONException e) {
        }
    }

    public void handleItems(JSONArray keyNames, String mType, boolean isLeaf, cynoria_callback callback) {
        collect(keyNames, mType, isLeaf, callback);
    }
}
