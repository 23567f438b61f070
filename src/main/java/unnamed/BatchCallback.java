package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;

public class BatchCallback implements cynoria_callback {
    public final ItemDispatcher owner;
    public final JSONArray items;
    public final String key;
    public final boolean flag;

    public BatchCallback(ItemDispatcher owner, JSONArray items, String key, boolean flag) {
        this.owner = owner;
        this.items = items;
        this.key = key;
        this.flag = flag;
    }

    @Override
    public void callback(Object args) {
        owner.collector.collect(items, key, flag, owner.callback);
    }
}
