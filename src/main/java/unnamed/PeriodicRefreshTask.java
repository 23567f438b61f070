/*
 * Restarts the periodic model-progress sync on a scheduler. It cancels any future stored in the
 * scheduler's cleanup slot without interrupting it. It then schedules ModelProgressSyncTask at a
 * fixed rate on a new single-thread executor, with the first run immediate, and stores the new
 * future in that slot.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PeriodicRefreshTask implements Runnable {
  public final SyncScheduler scheduler;
  public final double periodSeconds;

  public PeriodicRefreshTask(SyncScheduler scheduler, double periodSeconds) {
    this.scheduler = scheduler;
    this.periodSeconds = periodSeconds;
  }

  public void run() {
    // The period is truncated to whole seconds, e.g. 2.9 becomes 2; a value below 1 gives 0, which
    // scheduleAtFixedRate rejects with IllegalArgumentException.
    final long period = new Double(periodSeconds).longValue();

    if (SyncScheduler.getCleanupTask(scheduler) != null) {
      SyncScheduler.getCleanupTask(scheduler).cancel(false);
      SyncScheduler.setCleanupTask(scheduler, null);
    }

    ScheduledExecutorService service = Executors.newScheduledThreadPool(1);

    Runnable periodicRunnable =
        new ModelProgressSyncTask(this);

    // 启动定时任务
    SyncScheduler.setCleanupTask(
        scheduler, service.scheduleAtFixedRate(periodicRunnable, 0, period, TimeUnit.SECONDS));
  }
}
