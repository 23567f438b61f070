package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模型映射回调：需要更新时记录 wbsModelMapping 并刷新映射，否则继续检查 ebs。
 */
public class WbsModelMappingStepCallback implements cynoria_callback {
    public final UpdateChecker owner;
    public final List tableList;
    public final ModelMappingDao mapper;

    public WbsModelMappingStepCallback(UpdateChecker owner, List tableList, ModelMappingDao mapper) {
        this.owner = owner;
        this.tableList = tableList;
        this.mapper = mapper;
    }

    @Override
    public void callback(Object resStr) {
        try {
            JSONObject js = new JSONObject(resStr.toString());
            if (js.getBoolean(ResponseKeys.status)) {
                tableList.add("wbsModelMapping");
                mapper.refreshCache(new EbsContinueCallback(this));
            } else {
                UpdateChecker.checkUpdate(owner, "ebs", tableList);
            }
        } catch (JSONException ignored) {
        }
    }
}
