package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class EbsStationCheckCallback implements cynoria_callback {
    public final CynoriaDataHandler owner;
    public final StationRepository store;
    public final String key;
    public final cynoria_callback next;

    public EbsStationCheckCallback(CynoriaDataHandler owner, StationRepository store, String key, cynoria_callback next) {
        this.owner = owner;
        this.store = store;
        this.key = key;
        this.next = next;
    }

    @Override
    public void callback(Object _data) {

        try {
            JSONObject obj = new JSONObject(_data.toString());
            boolean flag = false;

            if (!obj.isNull(ResponseKeys.status)) {
                flag = obj.getBoolean(ResponseKeys.status);
            }

            if (flag) {
                store.clearAndSyncStation(key, new EbsStationSyncDoneCallback(this));
            } else {
                if (next != null) {
                    JSONObject info = new JSONObject();
                    next.callback(info);
                }
                return;
            }
        } catch (JSONException e) {
        }
    }
}
