package unnamed;

/**
 * DailyScheduleTask 定时执行的任务
 */
public class RefreshTask implements Runnable {
    public final DailyScheduleTask outer;

    public RefreshTask(DailyScheduleTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        SyncScheduler.runSyncFromLocalState(outer.scheduler);
    }
}
