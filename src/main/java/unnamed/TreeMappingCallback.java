package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class TreeMappingCallback implements cynoria_callback {
    public final ModelMappingCallback owner;

    public TreeMappingCallback(ModelMappingCallback modelMappingCallback) {
        this.owner = modelMappingCallback;
    }

    @Override
    public void callback(Object obj) {
        UpdateChecker.checkUpdate(this.owner.owner, "ebs", this.owner.tableList);
    }
}
