package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class ChainContinueCallback implements cynoria_callback {

    public final SectionStepCallback cc;

    public ChainContinueCallback(SectionStepCallback cc) {
        this.cc = cc;
    }

    @Override
    public void callback(Object res) {
        UpdateChecker.checkUpdate(cc.scheduler, "chain", cc.chain);
    }
}
