package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SectionStepCallback implements cynoria_callback {

    public final UpdateChecker scheduler;
    public final List chain;
    public final LocalDataRepository loader;

    public SectionStepCallback(UpdateChecker scheduler, List chain, LocalDataRepository loader) {
        this.scheduler = scheduler;
        this.chain = chain;
        this.loader = loader;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject response = new JSONObject(res.toString());
            if (response.getBoolean(ResponseKeys.status)) {
                // 将 "section" 加入链中，刷新后再继续检查
                chain.add("section");
                loader.refreshSections(new ChainContinueCallback(this));
            } else {
                UpdateChecker.checkUpdate(scheduler, "chain", chain);
            }
        } catch (JSONException ignored) {
        }
    }
}
