/*
 * Resumes the update chain after the intersection refresh by calling checkUpdate with
 * typeStructureTree, reusing the stepping callback's owner and its accumulated types list.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class TypeStructureTreeContinueCallback implements cynoria_callback {
    public final IntersectionStepCallback owner;

    public TypeStructureTreeContinueCallback(IntersectionStepCallback owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Object result) {
        /* result ignored; continue the update chain. */
        IntersectionStepCallback step = this.owner;
        UpdateChecker.checkUpdate(step.owner, "typeStructureTree", step.types);
    }
}
