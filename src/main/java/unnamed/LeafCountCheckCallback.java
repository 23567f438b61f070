package unnamed;

import android.database.DatabaseUtils;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeafCountCheckCallback implements cynoria_callback {
    public final StationRepository storeContext;
    public final String userId;
    public final cynoria_callback delegate;

    public LeafCountCheckCallback(StationRepository context, String uid, cynoria_callback cb) {
        storeContext = context;
        userId = uid;
        delegate = cb;
    }

    @Override
    public void callback(Object params) {
        JSONObject ret = new JSONObject();
        try {
            JSONObject obj = new JSONObject(params.toString());
            boolean qres = false;
            int local = 0;
            int remote = 0;
            if (!obj.isNull(ResponseKeys.total)) {
                local = obj.getInt(ResponseKeys.total);
                if (local > 0 && !obj.isNull(ResponseKeys.data)) {
                    JSONArray arr = obj.getJSONArray(ResponseKeys.data);
                    if (arr.length() > 0) {
                        JSONObject std = arr.getJSONObject(0);
                        if (!std.isNull(QueryKeys.modifyTime)) {
                            String st = std.getString(QueryKeys.modifyTime);
                            String like = " AND " + QueryKeys.unitId + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(userId));
                            DatabaseHelper db = new DatabaseHelper();
                            remote = db.countMatchingWhere(DatabaseSchema.EbsIsLeafTable.tableName, st, like);
                        }
                    }
                }
            }
            if (local != remote && local > 0) {
                qres = true;
            }
            ret.put(ResponseKeys.status, qres);
        } catch (JSONException ignore) {
        }
        cynoria_callback cb = delegate;
        if (null != cb) {
            cb.callback(ret);
        }
    }
}
