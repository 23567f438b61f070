package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class EnableFlagCallback implements cynoria_callback {
    public final SyncScheduler owner;

    public EnableFlagCallback(SyncScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Object res) {
        SdkConfig.getInstance().setCacheEnabled(true);
    }
}
