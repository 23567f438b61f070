/*
 * Marks the SdkConfig singleton as online when called, whatever result it receives; the owner
 * scheduler is not consulted.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class FlagResetCallback implements cynoria_callback {
    public final SyncScheduler owner;

    public FlagResetCallback(SyncScheduler cynoria) {
        this.owner = cynoria;
    }

    @Override
    public void callback(Object result) {
        SdkConfig.getInstance().setOnline(true);
    }
}
