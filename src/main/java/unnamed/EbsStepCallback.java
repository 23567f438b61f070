package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ebs 检查回调：需要更新时记录 ebs 并刷新数据，否则继续检查 wbs。
 */
public class EbsStepCallback implements cynoria_callback {
    public final UpdateChecker owner;
    public final List tableList;
    public final StationRepository model;

    public EbsStepCallback(UpdateChecker owner, List tableList, StationRepository model) {
        this.owner = owner;
        this.tableList = tableList;
        this.model = model;
    }

    @Override
    public void callback(Object resStr) {
        try {
            JSONObject js = new JSONObject(resStr.toString());
            if (js.getBoolean(ResponseKeys.status)) {
                tableList.add("ebs");
                model.clearAndSyncTable(new WbsContinueCallback(this));
            } else {
                UpdateChecker.checkUpdate(owner, "wbs", tableList);
            }
        } catch (JSONException ignored) {
        }
    }
}
