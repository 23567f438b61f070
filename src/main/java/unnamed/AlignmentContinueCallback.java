/*
 * Ignores the response, so success and failure of the chain check both lead to the same alignment
 * step, which gets the names list that ChainStepCallback may already have extended.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

/** chain 检查完成后，以 alignment 调用 checkUpdate */
public class AlignmentContinueCallback implements cynoria_callback {
    public final ChainStepCallback chain;

    public AlignmentContinueCallback(ChainStepCallback chain) {
        this.chain = chain;
    }

    public void callback(Object response) {

        UpdateChecker.checkUpdate(
                chain.owner, "alignment", chain.names);
    }
};
