package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;

public class BatchCallback implements cynoria_callback {
    public final SyncTask owner;
    public final JSONArray items;
    public final String key;
    public final boolean flag;

    public BatchCallback(SyncTask owner, JSONArray items, String key, boolean flag) {
        this.owner = owner;
        this.items = items;
        this.key = key;
        this.flag = flag;
    }

    @Override
    public void callback(Object args) {
        owner.sender.submit(items, key, flag, owner.callback);
    }
}
