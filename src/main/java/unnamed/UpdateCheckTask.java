package unnamed;

import java.util.ArrayList;

public class UpdateCheckTask implements Runnable {
    public final HourlyScheduleTask task;

    public UpdateCheckTask(HourlyScheduleTask tools) {
        this.task = tools;
    }

    @Override
    public void run() {
        UpdateChecker.checkUpdate(task.sectionTaskHolder, "section", new ArrayList<String>());
    }
}
