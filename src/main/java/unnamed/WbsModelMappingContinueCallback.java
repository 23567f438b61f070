/*
 * Ignores its argument and continues an update check by asking UpdateChecker to check
 * "wbsModelMapping", using the checker and table list held by the owning step.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class WbsModelMappingContinueCallback implements cynoria_callback {
    public final TypeStructureTreeStepCallback owner;

    public WbsModelMappingContinueCallback(TypeStructureTreeStepCallback owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Object obj) {
        TypeStructureTreeStepCallback step = this.owner;
        UpdateChecker.checkUpdate(step.owner, "wbsModelMapping", step.tableList);
    }
}
