/*
 * Ignores the value it is called with. It starts the owner's collector on the stored array, name
 * and flag, and the collector reports to the owner's own callback.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;

public class TunnelCollectCallback implements cynoria_callback {
    public final ItemDispatcher owner;
    public final JSONArray array;
    public final String name;
    public final boolean flag;

    public TunnelCollectCallback(ItemDispatcher dispatcher, JSONArray array, String name, boolean flag) {
        this.owner = dispatcher;
        this.array = array;
        this.name = name;
        this.flag = flag;
    }

    @Override
    public void callback(Object value) {
        // owner.callback is read when this runs, not when the object is built.
        this.owner.collector.collect(this.array, this.name, this.flag, this.owner.callback);
    }
}
