/*
 * Handles an item-storage reply for the callback chain reached through owner.parent.parent. An
 * empty array reports status false to that callback. Otherwise items, the array, and that
 * ancestor's owner, layerB and callback go to DataService.dispatchNameList.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemListCallback implements cynoria_callback {
    public final ListIdCallback owner;
    public final List items;

    public ItemListCallback(ListIdCallback owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void callback(Object itemStorage) {
        try {


            // The payload's string form must be JSON array text; otherwise the JSONException is
            // caught and no callback runs.
            JSONArray finStorageArray = new JSONArray(itemStorage.toString());
            int size = finStorageArray.length();
            if (size == 0) {
                if (owner.parent.parent.callback != null) {
                    owner.parent.parent.callback.callback(new JSONObject().put(ResponseKeys.status, false));
                }
                return;
            }
            DataService.dispatchNameList(owner.parent.parent.owner, items, owner.parent.parent.layerB, finStorageArray, owner.parent.parent.callback);
        } catch (JSONException e) {
        }
    }
}
