/*
 * Runs the background sync for the current project as a single shared instance. scheduleTasks
 * starts four jobs once a project id is set, and the static accessors and forwarders expose this
 * object's task fields and step methods to helper classes. The list-driven passes each check a
 * flag on SdkConfig and clear it before they start. They then read their keys from SdkConfig
 * extras, which mapModelEntries replaces, and walk them one at a time by index through the step
 * callback they pass along.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncScheduler {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference before the
     * constructor has finished.
     */
    public static volatile SyncScheduler instance;
    /**
     * Handles of scheduled jobs. scheduleTasks treats a non-null modelSyncTask, progressTask or
     * refreshTask as already running; cleanupTask is not part of that check.
     */
    public ScheduledFuture<?> modelSyncTask = null;
    public ScheduledFuture<?> progressTask = null;
    public ScheduledFuture<?> cleanupTask = null;
    public ScheduledFuture<?> refreshTask = null;

    // Static accessors for the task fields and sync steps
    public static ScheduledFuture getModelSyncTask(SyncScheduler scheduler) {
        return scheduler.modelSyncTask;
    }

    public static void runSyncFromRemote(SyncScheduler scheduler) {
        scheduler.syncFromRemote();
    }

    public static ScheduledFuture getProgressTask(SyncScheduler scheduler) {
        return scheduler.progressTask;
    }

    public static void runSyncFromLocalState(SyncScheduler scheduler) {
        scheduler.syncFromLocalState();
    }

    public static ScheduledFuture getCleanupTask(SyncScheduler scheduler) {
        return scheduler.cleanupTask;
    }

    public static ScheduledFuture getRefreshTask(SyncScheduler scheduler) {
        return scheduler.refreshTask;
    }

    /**
     * The setters return the task they store, so a caller can assign and use it in one expression.
     */
    public static ScheduledFuture setModelSyncTask(SyncScheduler scheduler, ScheduledFuture task) {
        scheduler.modelSyncTask = task;
        return task;
    }

    public static ScheduledFuture setProgressTask(SyncScheduler scheduler, ScheduledFuture task) {
        scheduler.progressTask = task;
        return task;
    }

    public static ScheduledFuture setCleanupTask(SyncScheduler scheduler, ScheduledFuture task) {
        scheduler.cleanupTask = task;
        return task;
    }

    public static ScheduledFuture setRefreshTask(SyncScheduler scheduler, ScheduledFuture task) {
        scheduler.refreshTask = task;
        return task;
    }

    public static void forwardSyncNextItem(SyncScheduler scheduler, int index, List keys, List values, cynoria_callback cynoriaCallback) {
        scheduler.syncNextItem(index, keys, values, cynoriaCallback);
    }

    public static void forwardSyncNextKey(SyncScheduler scheduler, int index, List keys, cynoria_callback cynoriaCallback) {
        scheduler.syncNextKey(index, keys, cynoriaCallback);
    }

    public static SyncScheduler getInstance() {
        if (instance == null) {
            synchronized (SyncScheduler.class) {
                if (instance == null) {
                    instance = new SyncScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Clears model colouring through DataServiceFacade and passes null as the callback, so no
     * result comes back here.
     */
    public void runModelSync() {
        new DataServiceFacade().clearModelColor(null);
    }

    /**
     * Starts a remote pass by querying the screen diagonal; HighAccuracyCallback receives the
     * result and holds this scheduler for the next step.
     */
    public final void syncFromRemote() {
        new MapBoundsHelper().queryScreenDiagonal(new HighAccuracyCallback(this));
    }

    /**
     * Runs only while the cache flag is on. Extras map each key to a JSON object, and keys and
     * values go into parallel lists at the same index so syncNextItem can pair them. A value that
     * is not a JSON object throws a JSONException, which is swallowed and leaves the flag on.
     */
    public final void syncFromLocalState() {
        try {
            if (SdkConfig.getInstance().isCacheEnabled()) {
                JSONObject extras = SdkConfig.getInstance().getExtras();
                if (extras.length() == 0) return;
                List<String> keys = new ArrayList<>();
                List<JSONObject> values = new ArrayList<>();
                Iterator<String> it = extras.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    if (!keys.contains(key)) {
                        JSONObject value = extras.getJSONObject(key);
                        keys.add(key);
                        values.add(value);
                    }
                }
                // Turning the flag off before the chain starts makes any repeated call during the
                // chain return at the first check. The flag stays off until something sets it
                // again.
                SdkConfig.getInstance().setCacheEnabled(false);
                syncNextItem(0, keys, values, new CacheEnableCallback(this));
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Sends one request per key, in list order. BatchInsertCallback receives the index, both
     * lists, the value and the final callback, so the chain can continue from there. When index
     * equals the list size (for example, index 2 with two keys), the chain is over and the
     * callback gets an empty JSON object.
     */
    public final void syncNextItem(int index, List<String> keys, List<JSONObject> values, cynoria_callback cynoriaCallback) {
        if (keys.size() - index != 0) {
            String key = keys.get(index);
            JSONObject value = values.get(index);
            new CynoriaDataHandler().sendRequest(key, new BatchInsertCallback(this, index, keys, values, cynoriaCallback, value, key));
        } else if (cynoriaCallback != null) {
            cynoriaCallback.callback(new JSONObject());
        }
    }

    /**
     * Runs only when the render policy is ImageProgress, the data mode is Model and the online
     * flag is set. The flag is cleared before the work starts, in the same way the cache flag is
     * in syncFromLocalState.
     */
    public void syncImageProgressWithQuery() {
        String locale = SdkConfig.getInstance().getRenderPolicy();
        String region = SdkConfig.getInstance().getDataMode();
        if (locale.equals(SdkConfig.RenderPolicy.ImageProgress.name()) && region.equals(SdkConfig.DataMode.Model.name())) {
            if (!SdkConfig.getInstance().isOnline()) {
                return;
            }
            JSONObject extras = SdkConfig.getInstance().getExtras();
            if (extras.length() == 0) {
                return;
            }
            List<String> keys = new ArrayList<>();
            Iterator<String> it = extras.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (!keys.contains(key)) {
                    keys.add(key);
                }
            }
            SdkConfig.getInstance().setOnline(false);
            syncMappingsByKeys(keys, new FlagResetCallback(this));
        }
    }

    /**
     * Looks up cached layer-name and gis-id rows for the keys, merges them into a map from layer
     * name to gis entries, and applies that map with setModelColor. An empty key list, no rows, or
     * no rows with both columns still end with an empty-object callback; a JSON failure goes to
     * HttpHelper.reportError instead.
     */
    public final void syncMappingsByKeys(List<String> list, cynoria_callback cynoriaCallback) {
        try {
            if (list.size() == 0) {
                if (cynoriaCallback != null) {
                    cynoriaCallback.callback(new JSONObject());
                    return;
                }
                return;
            }
            JSONArray rows = new CacheDao().queryByKeys(list, QueryKeys.layerName + "," + QueryKeys.gisId);
            if (rows.length() == 0) {
                if (cynoriaCallback != null) {
                    cynoriaCallback.callback(new JSONObject());
                    return;
                }
                return;
            }
            JSONObject mappings = new JSONObject();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (!row.isNull(QueryKeys.layerName) && !row.isNull(QueryKeys.gisId)) {
                    JSONObject mapping = new JSONObject();
                    String layerName = row.getString(QueryKeys.layerName);
                    if (!mappings.isNull(layerName)) {
                        mapping = mappings.getJSONObject(layerName);
                    }
                    // The gisId column holds JSON object text. For a layer seen twice, the first
                    // value for each gis key wins: rows (L1, {"a":1}) then (L1, {"a":2,"b":3})
                    // give {"L1":{"a":1,"b":3}}.
                    JSONObject gisIds = new JSONObject(row.getString(QueryKeys.gisId));
                    Iterator<String> iterator = gisIds.keys();
                    while (iterator.hasNext()) {
                        String gisKey = iterator.next();
                        if (mapping.isNull(gisKey)) {
                            mapping.put(gisKey, gisIds.get(gisKey));
                        }
                    }
                    mappings.put(layerName, mapping);
                }
            }
            if (mappings.length() == 0) {
                if (cynoriaCallback != null) {
                    cynoriaCallback.callback(new JSONObject());
                    return;
                }
                return;
            }
            // setModelColor gets a null callback, so its outcome is not observed here, and the
            // caller's callback runs straight after the call.
            new DataServiceFacade().setModelColor(mappings, SdkConfig.getInstance().getHeaders(), null);
            if (cynoriaCallback != null) {
                cynoriaCallback.callback(new JSONObject());
            }
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), cynoriaCallback);
        }
    }

    /**
     * Uses the same gates as syncImageProgressWithQuery, except that the verbose flag is the one
     * checked and cleared. The keys then go through syncNextKey one at a time.
     */
    public void syncModelProgress() {
        String locale = SdkConfig.getInstance().getRenderPolicy();
        String region = SdkConfig.getInstance().getDataMode();
        if (locale.equals(SdkConfig.RenderPolicy.ImageProgress.name()) && region.equals(SdkConfig.DataMode.Model.name())) {
            if (!SdkConfig.getInstance().isVerbose()) {
                return;
            }
            JSONObject extras = SdkConfig.getInstance().getExtras();
            if (extras.length() == 0) {
                return;
            }
            List<String> keys = new ArrayList<>();
            Iterator<String> it = extras.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (!keys.contains(key)) {
                    keys.add(key);
                }
            }
            SdkConfig.getInstance().setVerbose(false);
            syncNextKey(0, keys, new VerboseEnableCallback(this));
        }
    }

    /**
     * A key with no local records is skipped by an immediate recursive call, so each empty key in
     * a row adds one stack frame. A key with records is processed from record 0, and
     * NextStepCallback carries the index and list for the continuation.
     */
    public final void syncNextKey(int index, List<String> list, cynoria_callback cynoriaCallback) {
        if (list.size() - index == 0) {
            if (cynoriaCallback != null) {
                cynoriaCallback.callback(new JSONObject());
                return;
            }
            return;
        }
        String key = list.get(index);
        JSONArray records = new LocalRecordStore().queryRecords(key);
        if (records.length() == 0) {
            syncNextKey(index + 1, list, cynoriaCallback);
        } else {
            new CynoriaDataHandler().processNextRecord(0, records, new NextStepCallback(this, index, list, cynoriaCallback));
        }
    }

    /**
     * Rebuilds SdkConfig extras from the stations inside the given bounds, keyed by ebs id; when
     * several stations share an ebs id, only the first one returned is kept. The new object
     * replaces the previous extras, and a missing station field throws an exception that is
     * rethrown unchecked.
     */
    public void mapModelEntries(String key, JSONObject bounds) {
        try {
            JSONObject entries = new JSONObject();
            double minX = bounds.getDouble(ResponseKeys.minX);
            double minY = bounds.getDouble(ResponseKeys.minY);
            double maxX = bounds.getDouble(ResponseKeys.maxX);
            double maxY = bounds.getDouble(ResponseKeys.maxY);
            StationRepository stationData = new StationRepository();
            JSONArray stations = stationData.queryInBounds(key, minX, minY, maxX, maxY, 0);
            for (int i = 0; i < stations.length(); i++) {
                JSONObject station = stations.getJSONObject(i);
                String ebsId = station.getString(QueryKeys.ebsId);
                String siteId = station.getString(QueryKeys.siteId);
                String unitType = station.getString(QueryKeys.unitType);
                String alignmentId = station.getString(QueryKeys.alignmentId);
                double startNumber = station.getDouble(QueryKeys.startNumber);
                double endNumber = station.getDouble(QueryKeys.endNumber);
                JSONObject entry = new JSONObject();
                entry.put(QueryKeys.siteId, siteId);
                entry.put(QueryKeys.unitType, unitType);
                entry.put(QueryKeys.alignmentId, alignmentId);
                entry.put(QueryKeys.startNumber, startNumber);
                entry.put(QueryKeys.endNumber, endNumber);
                if (entries.isNull(ebsId)) {
                    entries.put(ebsId, entry);
                }
            }
            SdkConfig.getInstance().setExtras(entries);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void scheduleTasks() {
        // Does nothing until a project id is set, or while any of the three checked futures is
        // held. This keeps a second call, made after those futures are stored, from starting
        // duplicate jobs.
        if (StringUtils.isNullOrEmpty(AppDatabaseConfig.getInstance().getProjectId()) || this.modelSyncTask != null || this.progressTask != null || this.refreshTask != null) {
            return;
        }
        // The periods passed are 30 for the starter, 10 for local state, 30 for refresh and 15 for
        // the station job.
        schedulePeriodicStarter(30.0d);
        scheduleLocalStateSync(10.0d);
        schedulePeriodicRefresh(30.0d);
        schedulePeriodicStation(15.0d);
    }

    /**
     * Each schedule method creates its own cached thread pool and runs one task on it; the task is
     * given this scheduler and the period.
     */
    public final void scheduleLocalStateSync(double periodSeconds) {
        Executors.newCachedThreadPool().execute(new PeriodicLocalSyncTask(this, periodSeconds));
    }

    public final void schedulePeriodicStarter(double periodSeconds) {
        Executors.newCachedThreadPool().execute(new PeriodicTaskStarter(this, periodSeconds));
    }

    public final void schedulePeriodicStation(double periodSeconds) {
        Executors.newCachedThreadPool().execute(new PeriodicStationTask(this, periodSeconds));
    }

    // Schedule PeriodicRefreshTask
    public final void schedulePeriodicRefresh(double periodSeconds) {
        Executors.newCachedThreadPool().execute(new PeriodicRefreshTask(this, periodSeconds));
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
