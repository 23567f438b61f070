/*
 * Runnable that starts a chained query when run: it passes the service and ID array to
 * DataService.dispatchList, with a QueryValidationCallback that later reads this task's service
 * and callback.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;

public class DeferredArrayQuery implements Runnable {
    public final DataService service;
    public final JSONArray gisIds;
    public final cynoria_callback callback;

    public DeferredArrayQuery(DataService service, JSONArray gisIds, cynoria_callback callback) {
        this.service = service;
        this.gisIds = gisIds;
        this.callback = callback;
    }

    @Override
    public void run() {
        DataService.dispatchList(service, gisIds, new QueryValidationCallback(this));
    }
}
