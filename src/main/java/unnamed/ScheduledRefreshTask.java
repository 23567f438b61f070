package unnamed;

public class ScheduledRefreshTask implements Runnable {
  public final PeriodicStationTask task;

  public ScheduledRefreshTask(PeriodicStationTask task) {
    this.task = task;
  }

  public void run() {
    task.scheduler.syncImageProgressWithQuery();
  }
}
