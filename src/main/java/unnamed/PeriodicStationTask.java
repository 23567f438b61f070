/*
 * Restarts the periodic image-progress sync on a scheduler. It cancels any future held in the
 * scheduler's refresh slot, then runs ImageProgressSyncTask at a fixed rate on a new single-thread
 * executor, starting at once, and keeps the new future in that slot.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PeriodicStationTask implements Runnable {
  public final SyncScheduler scheduler;
  public final double periodSeconds;

  public PeriodicStationTask(SyncScheduler scheduler, double periodSeconds) {
    this.scheduler = scheduler;
    this.periodSeconds = periodSeconds;
  }

  public void run() {
    // Fractional seconds are dropped, e.g. 1.7 gives 1; below 1 gives 0, which the executor
    // refuses.
    final long period = new Double(periodSeconds).longValue();

    // cancel(false) lets a run already in progress finish; the slot is cleared first, so a
    // scheduling failure leaves no stale future behind.
    if (SyncScheduler.getRefreshTask(scheduler) != null) {
      SyncScheduler.getRefreshTask(scheduler).cancel(false);
      SyncScheduler.setRefreshTask(scheduler, null);
    }

    ScheduledExecutorService service = Executors.newScheduledThreadPool(1);

    // 每隔一段时间执行一次任务
    Runnable periodicRunnable =
        new ImageProgressSyncTask(this);

    // 启动定时任务
    SyncScheduler.setRefreshTask(
        scheduler, service.scheduleAtFixedRate(periodicRunnable, 0, period, TimeUnit.SECONDS));
  }
}
