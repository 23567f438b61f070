package unnamed;

public class DispatchTask implements Runnable {

    public final PeriodicRefreshTask pit;

    public DispatchTask(PeriodicRefreshTask pit) {
        this.pit = pit;
    }

    @Override
    public void run() {
        pit.scheduler.syncModelProgress();
    }
}
