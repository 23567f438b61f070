/*
 * Turns on verbose mode in the SdkConfig singleton when called, ignoring both the result and the
 * owning scheduler.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class VerboseEnableCallback implements cynoria_callback {
    public final SyncScheduler owner;

    public VerboseEnableCallback(SyncScheduler cynoria) {
        this.owner = cynoria;
    }

    @Override
    public void callback(Object result) {
        SdkConfig.getInstance().setVerbose(true);
    }
}
