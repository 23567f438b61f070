package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class IntersectionCallback2 implements cynoria_callback {
    public final StationListCallback owner;

    public IntersectionCallback2(StationListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Object res) {
        UpdateChecker.checkUpdate(this.owner.owner, "intersection", this.owner.types);
    }
}
