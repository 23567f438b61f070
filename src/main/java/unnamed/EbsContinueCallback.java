/*
 * When invoked, ignores its argument and asks UpdateChecker to check the "ebs" table next, reusing
 * the checker and table list held by the owning step callback.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class EbsContinueCallback implements cynoria_callback {
    public final WbsModelMappingStepCallback owner;

    public EbsContinueCallback(WbsModelMappingStepCallback modelMappingCallback) {
        this.owner = modelMappingCallback;
    }

    @Override
    public void callback(Object obj) {
        UpdateChecker.checkUpdate(this.owner.owner, "ebs", this.owner.tableList);
    }
}
