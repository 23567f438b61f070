/*
 * Replaces the hourly update check held by an UpdateChecker. It cancels any previous task, then
 * schedules UpdateCheckTask on a new single-thread executor. The check first runs at once and then
 * every interval hours.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HourlyScheduleTask implements Runnable {

    public final double timerInterval;
    public final UpdateChecker checker;

    public HourlyScheduleTask(UpdateChecker holder, double interval) {
        this.checker = holder;
        this.timerInterval = interval;
    }

    @Override
    public void run() {
        // 计算间隔小时数（截断小数部分）
        long periodHours = new Double(this.timerInterval).longValue();

        // 清理旧任务
        ScheduledFuture<?> oldTask = UpdateChecker.getTask(checker);
        if (oldTask != null) {
            oldTask.cancel(false); // 不中断正在运行的任务
            // The slot is cleared before rescheduling, so it is null if scheduling throws.
            UpdateChecker.setTask(checker, null);
        }

        // 启动新的定时任务
        ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
        ScheduledFuture<?> newTask = scheduler.scheduleAtFixedRate(
                new UpdateCheckTask(this),
                0,
                periodHours,
                TimeUnit.HOURS
        );

        UpdateChecker.setTask(checker, newTask);
    }
}
