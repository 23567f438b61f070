package unnamed;

public class ModelProgressSyncTask implements Runnable {

    public final PeriodicRefreshTask pit;

    public ModelProgressSyncTask(PeriodicRefreshTask pit) {
        this.pit = pit;
    }

    @Override
    public void run() {
        pit.scheduler.syncModelProgress();
    }
}
