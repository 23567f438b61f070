/*
 * Continues an update-check chain once the alignment step reports back. A true status adds
 * "alignment" to the shared type list, and the alignment store is asked to clear and refetch, with
 * a StationContinueCallback picking up afterwards. A false status goes straight to the "station"
 * check. A response that fails to parse ends the chain without notice.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlignmentStepCallback implements cynoria_callback {
    public final UpdateChecker owner;
    /**
     * Shared, mutable list of the step types that succeeded; it is passed along the chain rather
     * than copied.
     */
    public final List types;
    public final AlignmentStore next;

    public AlignmentStepCallback(UpdateChecker owner, List types, AlignmentStore next) {
        this.owner = owner;
        this.types = types;
        this.next = next;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject jsonObject = new JSONObject(res.toString());
            boolean status = jsonObject.getBoolean(ResponseKeys.status);
            if (status) {
                types.add("alignment");
                next.clearAndFetchAlignments(new StationContinueCallback(this));
            } else {
                UpdateChecker.checkUpdate(owner, "station", types);
            }
        } catch (JSONException ignored) {
        }
    }
}
