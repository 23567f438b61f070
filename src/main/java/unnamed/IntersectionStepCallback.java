/*
 * Runs one step of the update check: a true status adds intersection to the types list and
 * refreshes intersections before moving to the typeStructureTree check, and a false status moves
 * there directly.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntersectionStepCallback implements cynoria_callback {
    public final UpdateChecker owner;
    public final List types;
    public final RegionStore service;

    public IntersectionStepCallback(UpdateChecker owner, List types, RegionStore service) {
        this.owner = owner;
        this.types = types;
        this.service = service;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject response = new JSONObject(result.toString());
            if (response.getBoolean(ParamKeys.status)) {
                this.types.add("intersection");
                // The refresh finishes through TypeStructureTreeContinueCallback, which makes the
                // same checkUpdate call as the else branch, so both paths reach it.
                this.service.refreshIntersections(new TypeStructureTreeContinueCallback(this));
            } else {
                UpdateChecker.checkUpdate(this.owner, "typeStructureTree", this.types);
            }
        } catch (JSONException ignored) {
        }
    }
}
