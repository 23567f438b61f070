package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemDispatcher implements cynoria_callback {
    public final FlyNavigator collector;
    public final cynoria_callback callback;
    public final JSONArray items;


    public ItemDispatcher(FlyNavigator collector, cynoria_callback _result, JSONArray items) {
        this.collector = collector;
        this.callback = _result;
        this.items = items;
    }

    @Override
    public void callback(Object _data) {
        try {
            JSONObject response = new JSONObject(_data.toString());

            boolean status = response.getBoolean(ResponseKeys.status);
            if (!status) {
                HttpHelper.reportError(response.optString(ResponseKeys.message), callback);
                return;
            }
            JSONArray data = response.getJSONArray(ResponseKeys.data);
            if (data.length() == 0) {
                HttpHelper.reportError(null, callback);
                return;
            }
            JSONObject itemData = data.getJSONObject(0);
            if (itemData.isNull(QueryKeys.cache) || itemData.isNull(QueryKeys.keyNames) || itemData.isNull(QueryKeys.ebs)) {
                HttpHelper.reportError(null, callback);
                return;
            }

            JSONObject cache = itemData.getJSONObject(QueryKeys.cache);
            if (cache.isNull(QueryKeys.unitType)) {
                HttpHelper.reportError(null, callback);
                return;
            }
            JSONObject ebs = itemData.getJSONObject(QueryKeys.ebs);
            if (ebs.isNull(QueryKeys.isLeaf) || ebs.isNull(QueryKeys.parentId)) {
                HttpHelper.reportError(null, callback);
                return;
            }

            String unitType = cache.getString(QueryKeys.unitType);
            JSONArray r_key_name = itemData.getJSONArray(QueryKeys.keyNames);
            String idKey = ebs.getString(QueryKeys.idKey);
            boolean isLeaf = ebs.getBoolean(QueryKeys.isLeaf);

            String parentId = ebs.getString(QueryKeys.parentId);

            String mType = "";
            if (parentId.equals("-1")) {
                mType = "unit";
            }
            if (unitType.equals(ModeKeys.direct)
                    || unitType.equals(ModeKeys.directGroup) || unitType.equals(ModeKeys.directItem)) {

                DataService ds = new DataService();

                ds.analyzeAction(mType, new JSONArray().put(idKey), new SyncArrayCallback(this,
                        r_key_name, mType, isLeaf));
            } else if (unitType.equals(ModeKeys.withKeys)) {

                DataService ds = new DataService();

                ds.analyzeBatch(mType, new JSONArray().put(idKey), r_key_name, items,
                        new TunnelCollectCallback(this, r_key_name, mType, isLeaf));
            } else if (unitType.equals(ModeKeys.keyedPrimary)) {

                DataService ds = new DataService();

                ds.analyzeUnit("", mType, new JSONArray().put(idKey), r_key_name,
                        items,
                        new BridgeCollectCallback(this, r_key_name, mType, isLeaf));
            } else if (unitType.equals(ModeKeys.keyedSecondary)) {

                DataService ds = new DataService();

                ds.analyzeUnit("", mType, new JSONArray().put(idKey), r_key_name,
                        items,
                        new DispatchCallback(this, r_key_name, mType, isLeaf));
            }

        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), callback);
        }
    }
}
