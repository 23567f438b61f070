/*
 * Ignores its result and resumes the update check chain with the step's owner and its types list,
 * which by then includes section.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class ChainContinueCallback implements cynoria_callback {

    public final SectionStepCallback step;

    public ChainContinueCallback(SectionStepCallback step) {
        this.step = step;
    }

    @Override
    public void callback(Object res) {
        UpdateChecker.checkUpdate(step.owner, "chain", step.types);
    }
}
