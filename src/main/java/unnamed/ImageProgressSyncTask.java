/*
 * Runnable that PeriodicStationTask schedules; each run triggers the image-progress sync on that
 * task's scheduler.
 */
package unnamed;

public class ImageProgressSyncTask implements Runnable {
  public final PeriodicStationTask task;

  public ImageProgressSyncTask(PeriodicStationTask task) {
    this.task = task;
  }

  public void run() {
    task.scheduler.syncImageProgressWithQuery();
  }
}
