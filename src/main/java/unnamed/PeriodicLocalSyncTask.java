/*
 * Replaces the local state sync schedule held by a SyncScheduler. It cancels any previous progress
 * task, then schedules LocalStateSyncTask on a new single-thread executor. The task runs at once
 * and then every interval seconds.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PeriodicLocalSyncTask implements Runnable  {

    public final double timerInterval;
    public final SyncScheduler scheduler;

    public PeriodicLocalSyncTask(SyncScheduler scheduler, double interval) {
        this.scheduler = scheduler;
        this.timerInterval = interval;
    }

    @Override
    public void run() {
        // 计算间隔秒数（截断小数部分）
        long periodSeconds = new Double(this.timerInterval).longValue();

        // 取消旧任务
        ScheduledFuture<?> oldTask = SyncScheduler.getProgressTask(scheduler);
        if (oldTask != null) {
            oldTask.cancel(false);
            // cancel(false) lets a sync already running finish.
            SyncScheduler.setProgressTask(scheduler, null);
        }

        // 启动新的定时任务
        ScheduledExecutorService exec = Executors.newScheduledThreadPool(1);
        ScheduledFuture<?> newTask = exec.scheduleAtFixedRate(
                new LocalStateSyncTask(this),
                0,
                periodSeconds,
                TimeUnit.SECONDS
        );

        SyncScheduler.setProgressTask(scheduler, newTask);
    }
}
