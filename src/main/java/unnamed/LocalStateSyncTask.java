package unnamed;

/**
 * PeriodicLocalSyncTask 定时执行的任务
 */
public class LocalStateSyncTask implements Runnable {
    public final PeriodicLocalSyncTask outer;

    public LocalStateSyncTask(PeriodicLocalSyncTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        SyncScheduler.runSyncFromLocalState(outer.scheduler);
    }
}
