/*
 * Sends feature data to the scheduler's mapModelEntries only when the response reports success at
 * a zoom of at least 16. A missing status counts as false and a missing zoom as 0, so such
 * responses are ignored. Responses that fail to parse are ignored as well.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class HighAccuracyCallback implements cynoria_callback {
    public final SyncScheduler owner;

    public HighAccuracyCallback(SyncScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject jsonObject = new JSONObject(res.toString());
            boolean status = false;
            if (!jsonObject.isNull(ResponseKeys.status)) {
                status = jsonObject.getBoolean(ResponseKeys.status);
            }

            double zoom = 0.0D;
            if (!jsonObject.isNull(ResponseKeys.zoom)) {
                zoom = jsonObject.getDouble(ResponseKeys.zoom);
            }

            // Zoom 15.9 is skipped; 16.0 and anything above it passes.
            if (status && !(zoom < 16.0D)) {
                JSONObject object = jsonObject.getJSONObject(ResponseKeys.data);
                this.owner.mapModelEntries("", object);
            }
        } catch (JSONException e) {
        }

    }
}
