package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;

public class DeferredSubmitCallback implements cynoria_callback {

    public final ItemDispatcher owner;
    public final JSONArray items;
    public final String name;
    public final boolean overwrite;

    public DeferredSubmitCallback(ItemDispatcher owner, JSONArray items, String name, boolean overwrite) {
        this.owner = owner;
        this.items = items;
        this.name = name;
        this.overwrite = overwrite;
    }

    @Override
    public void callback(Object result) {
        owner.collector.collect(items, name, overwrite, owner.callback);
    }
}
