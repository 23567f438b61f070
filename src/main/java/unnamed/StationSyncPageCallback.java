package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationSyncPageCallback implements cynoria_callback {
    public final StationRepository owner;
    public final cynoria_callback callback;
    public final String key;
    public final String version;

    public StationSyncPageCallback(StationRepository owner, cynoria_callback callback, String key, String version) {
        this.owner = owner;
        this.callback = callback;
        this.key = key;
        this.version = version;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject response = new JSONObject();
            JSONObject parsed = new JSONObject(result.toString());

            if (!parsed.getBoolean(ResponseKeys.status)) {
                if (this.callback != null) {
                    response.put(ResponseKeys.status, false);
                    this.callback.callback(response);
                }
                return;
            }

            int total = parsed.getInt(ResponseKeys.total);
            JSONArray items = parsed.getJSONArray(ResponseKeys.data);

            if (items != null && items.length() != 0) {
                boolean failed = false;

                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);

                    if (!StationRepository.callInsertStationRecord(this.owner, this.key, item)) {
                        failed = true;
                        break;
                    }
                }

                if (failed) {
                    if (this.callback != null) {
                        this.callback.callback(new JSONObject().put(ResponseKeys.status, false));
                    }
                    return;
                }

                // 远端总数多于本地已存条数时继续拉取
                if (total > new DatabaseHelper().countWhere(DatabaseSchema.EbsIsLeafTable.tableName, this.version)) {
                    StationRepository.callSyncByStation(this.owner, this.key, this.callback);
                    return;
                }

                if (this.callback != null) {
                    this.callback.callback(new JSONObject().put(ResponseKeys.status, true));
                }
                return;
            }

            if (this.callback != null) {
                this.callback.callback(new JSONObject().put(ResponseKeys.status, false));
            }
        } catch (JSONException ignored) {
        }
    }
}
