package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class WbsModelMappingContinueCallback implements cynoria_callback {
    public final TypeStructureTreeStepCallback callback;

    public WbsModelMappingContinueCallback(TypeStructureTreeStepCallback callback) {
        this.callback = callback;
    }

    @Override
    public void callback(Object obj) {
        TypeStructureTreeStepCallback mappingSyncCallback = this.callback;
        UpdateChecker.checkUpdate(mappingSyncCallback.dbHelper, "wbsModelMapping", mappingSyncCallback.tableList);
    }
}
