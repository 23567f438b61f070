/*
 * Ignores the response and continues the update check with the station type, using the owner and
 * types list of the AlignmentStepCallback it holds.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

/** 检查完成后，以 station 调用 checkUpdate */
public class StationContinueCallback implements cynoria_callback {
    public final AlignmentStepCallback owner;

    public StationContinueCallback(AlignmentStepCallback owner) {
        this.owner = owner;
    }

    public void callback(Object response) {

        UpdateChecker.checkUpdate(
                owner.owner, "station", owner.types);
    }
};
