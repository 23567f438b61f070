/*
 * Takes one step of an update check. If the reply's status is true, it adds "typeStructureTree" to
 * the shared table list, refreshes the whole LocalDataStore and moves on to the "wbsModelMapping"
 * check once that finishes. If status is false, it moves on to that check at once. An unparsable
 * reply stops the chain silently.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeStructureTreeStepCallback implements cynoria_callback {
    public final UpdateChecker owner;
    public final List tableList;
    public final LocalDataStore tree;

    public TypeStructureTreeStepCallback(UpdateChecker updateChecker, List list, LocalDataStore localDataStore) {
        this.owner = updateChecker;
        this.tableList = list;
        this.tree = localDataStore;
    }

    @Override
    public void callback(Object obj) {
        try {
            if (new JSONObject(obj.toString()).getBoolean(ResponseKeys.status)) {
                this.tableList.add("typeStructureTree");
                this.tree.refreshAll(new WbsModelMappingContinueCallback(this));
            } else {
                UpdateChecker.checkUpdate(this.owner, "wbsModelMapping", this.tableList);
            }
        } catch (JSONException e) {
        }
    }
}
