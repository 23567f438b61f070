/*
 * Runs one step of the update check: a true status adds station to the types list and refreshes
 * local data, continuing through IntersectionContinueCallback, and a false status goes straight to
 * the intersection check.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StationStepCallback implements cynoria_callback {
    public final UpdateChecker owner;
    public final List types;
    public final LocalStore service;

    public StationStepCallback(UpdateChecker owner, List types, LocalStore service) {
        this.owner = owner;
        this.types = types;
        this.service = service;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject response = new JSONObject(result.toString());
            if (response.getBoolean(ParamKeys.status)) {
                this.types.add("station");
                this.service.refreshLocalData(new IntersectionContinueCallback(this));
            } else {
                // The same types list is passed down the chain, so it collects only the steps
                // whose status was true.
                UpdateChecker.checkUpdate(this.owner, "intersection", this.types);
            }
        } catch (JSONException ignored) {
        }
    }
}
