/*
 * Step in the update check chain. When the response status is true, it adds "section" to the types
 * list and refreshes sections, and ChainContinueCallback resumes the chain afterwards. Otherwise
 * it resumes the chain at once with the list unchanged.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SectionStepCallback implements cynoria_callback {

    public final UpdateChecker owner;
    public final List types;
    public final LocalDataRepository loader;

    public SectionStepCallback(UpdateChecker owner, List types, LocalDataRepository loader) {
        this.owner = owner;
        this.types = types;
        this.loader = loader;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject response = new JSONObject(res.toString());
            if (response.getBoolean(ResponseKeys.status)) {
                // 将 "section" 加入链中，刷新后再继续检查
                types.add("section");
                loader.refreshSections(new ChainContinueCallback(this));
            } else {
                UpdateChecker.checkUpdate(owner, "chain", types);
            }
        } catch (JSONException ignored) {
        }
    }
}
