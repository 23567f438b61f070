/*
 * When run, calls UpdateChecker.checkUpdate with the owning task's checker, the literal "section"
 * and a new empty list.
 */
package unnamed;

import java.util.ArrayList;

public class UpdateCheckTask implements Runnable {
    public final HourlyScheduleTask task;

    public UpdateCheckTask(HourlyScheduleTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UpdateChecker.checkUpdate(task.checker, "section", new ArrayList<String>());
    }
}
