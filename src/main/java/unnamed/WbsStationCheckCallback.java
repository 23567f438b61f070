/*
 * Reads the success flag from a check response. When it is true, the station units for the stored
 * name are synced and WbsStationSyncDoneCallback answers. Otherwise the callback is answered
 * directly with an empty object.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class WbsStationCheckCallback implements cynoria_callback {
    public final CynoriaDataHandler owner;
    public final WbsDataRepository updater;
    public final String name;
    public final cynoria_callback callback;

    public WbsStationCheckCallback(CynoriaDataHandler handler, WbsDataRepository repository, String name, cynoria_callback callback) {
        this.owner = handler;
        this.updater = repository;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void callback(Object value) {
        try {
            // If the value is not valid JSON, the catch below ends the call with nothing sent to
            // the callback.
            JSONObject json = new JSONObject(value.toString());
            // A missing or null success key counts as false.
            boolean success = json.isNull(ParamKeys.SUCCESS) ? false : json.getBoolean(ParamKeys.SUCCESS);
            if (success) {
                this.updater.syncStationUnits(this.name, new WbsStationSyncDoneCallback(this));
            } else if (this.callback != null) {
                this.callback.callback(new JSONObject());
            }
        } catch (JSONException e) {
        }
    }
}
