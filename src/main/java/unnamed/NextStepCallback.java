/*
 * Continuation for a key-by-key sync. Whatever response arrives, it calls
 * SyncScheduler.forwardSyncNextKey with index + 1, so each completion moves on to the next item of
 * the same list with the same listener.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;

public class NextStepCallback implements cynoria_callback {
    public final SyncScheduler owner;
    public final int index;
    public final List items;
    public final cynoria_callback listener;

    public NextStepCallback(SyncScheduler owner, int index, List items, cynoria_callback listener) {
        this.owner = owner;
        this.index = index;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void callback(Object apiResponse) {
        SyncScheduler.forwardSyncNextKey(owner, index + 1, items, listener);
    }
}
