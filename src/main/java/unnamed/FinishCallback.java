package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class FinishCallback implements cynoria_callback {
    public final ExportCheckCallback parent;

    public FinishCallback(ExportCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void callback(Object apiResponse) {
        final ExportCheckCallback root = parent;
        UpdateChecker.checkUpdate(root.owner, "finish", root.pending);
    }
}
