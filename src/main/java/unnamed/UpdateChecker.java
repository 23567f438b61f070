/*
 * Runs update steps selected by name through one shared instance. scheduleCheck starts an
 * HourlyScheduleTask on a background pool when a project id is set. checkUpdate maps each step
 * name to a store call whose step callback receives this checker, the shared updatedSteps list and
 * that store. The finish step only logs, choosing its message by whether updatedSteps is empty.
 */
package unnamed;

import android.util.Log;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;

/**
 * 依次检查并同步各类台账数据的更新.
 */
public class UpdateChecker {
    /**
     * volatile, so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile UpdateChecker instance;
    /**
     * Log tag: the fully qualified class name.
     */
    public String tag = UpdateChecker.class.getName();
    /**
     * Starts as null; setTask stores a handle here and returns it.
     */
    public ScheduledFuture<?> task = null;

    /**
     * Static accessor for the task field of the given checker.
     */
    public static ScheduledFuture getTask(UpdateChecker checker) {
        return checker.task;
    }

    public static ScheduledFuture setTask(UpdateChecker checker, ScheduledFuture task) {
        checker.task = task;
        return task;
    }

    /**
     * Static forwarder to the instance checkUpdate.
     */
    public static void checkUpdate(UpdateChecker checker, String step, List list) {
        checker.checkUpdate(step, list);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating
     * separate instances.
     */
    public static UpdateChecker getInstance() {
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 在后台线程启动更新检查.
     */
    public void scheduleCheck(double hour) {
        String projectId = AppDatabaseConfig.getInstance().getProjectId();
        // Without a current project id nothing is scheduled.
        if (StringUtils.isNullOrEmpty(projectId)) {
            return;
        }
        // Each call creates a new cached thread pool for the single task.
        ExecutorService pool = Executors.newCachedThreadPool();
        pool.execute(new HourlyScheduleTask(this, hour));
    }

    /**
     * 执行指定的台账更新步骤.
     * @param step 当前步骤标识
     * @param updatedSteps 已更新项列表
     */
    public final void checkUpdate(String step, List<String> updatedSteps) {
        try {
            // Names are compared exactly. An unknown name does nothing, and a null step throws
            // inside the try, where the exception is caught and ignored.
            if (step.equals("section")) {
                Log.i(tag, "检查更新...");
                LocalDataRepository localRepo = new LocalDataRepository();
                localRepo.fetchSections(new SectionStepCallback(this, updatedSteps, localRepo));
            } else if (step.equals("chain")) {
                ChainStore chainStore = new ChainStore();
                chainStore.runCheck(new ChainStepCallback(this, updatedSteps, chainStore));
            } else if (step.equals("alignment")) {
                AlignmentStore store = new AlignmentStore();
                store.fetchRemoteAlignments(new AlignmentStepCallback(this, updatedSteps, store));
            } else if (step.equals("station")) {
                LocalStore local = new LocalStore();
                local.loadStatus(new StationStepCallback(this, updatedSteps, local));
            } else if (step.equals("intersection")) {
                RegionStore regionStore = new RegionStore();
                regionStore.fetchAllIntersections(new IntersectionStepCallback(this, updatedSteps, regionStore));
            } else if (step.equals("typeStructureTree")) {
                LocalDataStore localStore = new LocalDataStore();
                localStore.countRecords(new TypeStructureTreeStepCallback(this, updatedSteps, localStore));
            } else if (step.equals("wbsModelMapping")) {
                ModelMappingDao dao = new ModelMappingDao();
                dao.fetchAll(new WbsModelMappingStepCallback(this, updatedSteps, dao));
            } else if (step.equals("ebs")) {
                StationRepository wsNet = new StationRepository();
                wsNet.requestNewest(new EbsStepCallback(this, updatedSteps, wsNet));
            } else if (step.equals("wbs")) {
                WbsDataRepository wbsRepo = new WbsDataRepository();
                wbsRepo.checkUnits(new WbsStepCallback(this, updatedSteps, wbsRepo));
            } else if (step.equals("finish")) {
                // An empty list logs the no-update message; otherwise the completed message is
                // logged.
                if (updatedSteps.size() == 0) {
                    Log.i(tag, "没有更新");
                } else {
                    Log.i(tag, "更新完成");
                }
            }
        } catch (Exception ignored) {
        }
    }
}
