package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class WbsModelMappingContinueCallback implements cynoria_callback {
    public final MappingSyncCallback callback;

    public WbsModelMappingContinueCallback(MappingSyncCallback callback) {
        this.callback = callback;
    }

    @Override
    public void callback(Object obj) {
        MappingSyncCallback mappingSyncCallback = this.callback;
        UpdateChecker.checkUpdate(mappingSyncCallback.dbHelper, "wbsModelMapping", mappingSyncCallback.tableList);
    }
}
