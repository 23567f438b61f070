/*
 * Ends the WBS refresh step. Whatever the response, it calls UpdateChecker.checkUpdate with the
 * parent step's owner, the "finish" stage and the shared pending list.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class FinishCallback implements cynoria_callback {
    public final WbsStepCallback parent;

    public FinishCallback(WbsStepCallback parent) {
        this.parent = parent;
    }

    @Override
    public void callback(Object apiResponse) {
        final WbsStepCallback root = parent;
        UpdateChecker.checkUpdate(root.owner, "finish", root.pending);
    }
}
