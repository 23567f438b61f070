package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;

public class DeferredSubmitCallback implements cynoria_callback {

    public final ItemDispatcher owner;
    public final JSONArray keyNames;
    public final String mType;
    public final boolean isLeaf;

    public DeferredSubmitCallback(ItemDispatcher owner, JSONArray keyNames, String mType, boolean isLeaf) {
        this.owner = owner;
        this.keyNames = keyNames;
        this.mType = mType;
        this.isLeaf = isLeaf;
    }

    @Override
    public void callback(Object result) {
        owner.collector.collect(keyNames, mType, isLeaf, owner.callback);
    }
}
