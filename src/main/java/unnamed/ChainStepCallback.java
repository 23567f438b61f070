/*
 * One step of the update-check sequence in UpdateChecker. The shared names list is extended only
 * on a true status. Both branches end in checkUpdate with the alignment type, either at once or
 * after the next store's check completes.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 成功时追加 chain 并继续检查，否则直接以 alignment 调用 checkUpdate */
public class ChainStepCallback implements cynoria_callback {
  public final UpdateChecker owner;
  public final List names;
  public final ChainStore next;

  public ChainStepCallback(UpdateChecker owner, List names, ChainStore next) {
    this.owner = owner;
    this.names = names;
    this.next = next;
  }

  public void callback(Object response) {

    try {
      JSONObject queryObj = new JSONObject(response.toString());
      boolean status = queryObj.getBoolean(ResponseKeys.status);
      if (status) {
        this.names.add("chain");
        // AlignmentContinueCallback reads owner and names from this instance, so the list it
        // passes on already contains the added entry.
        this.next.check(new AlignmentContinueCallback(this));
      } else {
        UpdateChecker.checkUpdate(this.owner, "alignment", this.names);
      }
    } catch (JSONException e) {
    }
  }
};
