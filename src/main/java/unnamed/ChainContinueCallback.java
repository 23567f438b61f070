package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class ChainContinueCallback implements cynoria_callback {

    public final ChainCallback cc;

    public ChainContinueCallback(ChainCallback cc) {
        this.cc = cc;
    }

    @Override
    public void callback(Object res) {
        UpdateChecker.checkUpdate(cc.scheduler, "chain", cc.chain);
    }
}
