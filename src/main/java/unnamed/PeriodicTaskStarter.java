/*
 * Restarts a repeating sync. run cancels the owner's current model sync task, if any, and
 * schedules a RemoteSyncTask at a fixed rate on a new single-thread scheduler. It stores the
 * returned future back on the owner through SyncScheduler's static accessors.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PeriodicTaskStarter implements Runnable {
    public final SyncScheduler owner;
    public final double periodSeconds;

    public PeriodicTaskStarter(SyncScheduler scheduler, double period) {
        owner = scheduler;
        periodSeconds = period;
    }

    @Override
    public void run() {
        // The period is truncated to whole seconds and used as both the first delay and the repeat
        // interval: 90.7 gives 90 s. Any period below 1 truncates to 0, which scheduleAtFixedRate
        // rejects with IllegalArgumentException.
        long initialDelay = new Double(periodSeconds).longValue();

        if(SyncScheduler.getModelSyncTask(owner) != null) {
            // cancel(false) lets a run already in progress finish and only stops later runs.
            SyncScheduler.getModelSyncTask(owner).cancel(false);
            SyncScheduler.setModelSyncTask(owner, null);
        }

        final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
        final RemoteSyncTask remoteSyncTask = new RemoteSyncTask(this);

        SyncScheduler.setModelSyncTask(owner, scheduledExecutorService.scheduleAtFixedRate(remoteSyncTask, initialDelay, initialDelay, TimeUnit.SECONDS));
    }
}
