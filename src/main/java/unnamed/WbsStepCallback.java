/*
 * One step of an update chain driven by UpdateChecker. On a successful response it records "wbs"
 * in the shared pending list and refreshes units, with FinishCallback continuing to the finish
 * step. On failure it goes to the finish step directly.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WbsStepCallback implements cynoria_callback {
    public final UpdateChecker owner;
    public final List pending;
    public final WbsDataRepository sender;

    public WbsStepCallback(UpdateChecker owner, List pending, WbsDataRepository sender) {
        this.owner = owner;
        this.pending = pending;
        this.sender = sender;
    }

    @Override
    public void callback(Object apiResponse) {
        try {
            // An unparsable response throws into the empty catch, so neither the refresh nor the
            // finish step runs.
            JSONObject body = new JSONObject(apiResponse.toString());
            // optBoolean gives false when status is missing or not a boolean, so such a response
            // takes the finish path.
            boolean status = body.optBoolean(ResponseKeys.status);
            if (status) {
                // pending is changed in place; it is the same list that FinishCallback later hands
                // to checkUpdate.
                pending.add("wbs");
                sender.refreshUnits(new FinishCallback(this));
            }
            else {
                UpdateChecker.checkUpdate(owner, "finish", pending);
            }
        } catch (JSONException ignored) {
        }
    }
}
