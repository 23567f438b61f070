package unnamed;

import java.util.ArrayList;

public class SectionTask implements Runnable {
    public final HourlyScheduleTask task;

    public SectionTask(HourlyScheduleTask tools) {
        this.task = tools;
    }

    @Override
    public void run() {
        UpdateChecker.checkUpdate(task.sectionTaskHolder, "section", new ArrayList<String>());
    }
}
