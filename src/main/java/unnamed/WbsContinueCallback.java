package unnamed;

import com.cynoria.sdk.cynoria_callback;

/**
 * 刷新完成回调：继续检查 wbs 更新。
 */
public class WbsContinueCallback implements cynoria_callback {
    public final EbsStepCallback owner;

    public WbsContinueCallback(EbsStepCallback owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Object resStr) {
        UpdateChecker.checkUpdate(owner.owner, "wbs", owner.tableList);
    }
}
