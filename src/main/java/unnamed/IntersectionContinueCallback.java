/*
 * Resumes the update-check chain at the "intersection" step. It reuses the owner and type list
 * held by the StationStepCallback that created it, and ignores the response itself.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class IntersectionContinueCallback implements cynoria_callback {
    public final StationStepCallback owner;

    public IntersectionContinueCallback(StationStepCallback owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Object res) {
        UpdateChecker.checkUpdate(this.owner.owner, "intersection", this.owner.types);
    }
}
