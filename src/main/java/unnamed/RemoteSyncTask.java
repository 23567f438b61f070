package unnamed;

// Runs the pending sync for the owner of the periodic task
public class RemoteSyncTask implements Runnable {
    public final PeriodicTaskStarter task;

    public RemoteSyncTask(PeriodicTaskStarter task) {
        this.task = task;
    }


    @Override
    public void run() {
        SyncScheduler.runSyncFromRemote(task.owner);
    }
}
