/*
 * Switches SDK caching on when invoked, whatever the response holds; the owning scheduler is never
 * used.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class CacheEnableCallback implements cynoria_callback {
    public final SyncScheduler owner;

    public CacheEnableCallback(SyncScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Object res) {
        SdkConfig.getInstance().setCacheEnabled(true);
    }
}
