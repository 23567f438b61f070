/*
 * A Runnable that, when run, passes its stored ids to DataService.dispatchList. The dispatch goes
 * through a UnitTypeDispatchCallback built around this task, which gives that callback access to
 * the task's owner, callback, key and both layer arrays.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;

public class BatchTask implements Runnable {
    public final DataService owner;
    public final JSONArray ids;
    public final cynoria_callback callback;
    public final String key;
    public final JSONArray layerA;
    public final JSONArray layerB;

    public BatchTask(DataService service, JSONArray ids, cynoria_callback callback, String key, JSONArray layerA, JSONArray layerB) {
        this.owner = service;
        this.ids = ids;
        this.callback = callback;
        this.key = key;
        this.layerA = layerA;
        this.layerB = layerB;
    }

    @Override
    public void run() {
        DataService.dispatchList(owner, ids, new UnitTypeDispatchCallback(this));
    }
}
