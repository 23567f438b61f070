package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class EnableFlagCallback2 implements cynoria_callback {
    public final SyncScheduler owner;

    public EnableFlagCallback2(SyncScheduler cynoria) {
        this.owner = cynoria;
    }

    @Override
    public void callback(Object result) {
        SdkConfig.getInstance().setVerbose(true);
    }
}
