/*
 * Runs the owning PeriodicRefreshTask's scheduler.syncModelProgress on each execution.
 */
package unnamed;

public class ModelProgressSyncTask implements Runnable {

    public final PeriodicRefreshTask owner;

    public ModelProgressSyncTask(PeriodicRefreshTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.scheduler.syncModelProgress();
    }
}
