package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew;
import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew$1;

public class BackPressRunnable implements Runnable {
    public final cynoria_webwiew$1 owner;

    public BackPressRunnable(cynoria_webwiew$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        /* Go back unless a close handler is set and declines. */
        if (cynoria_webwiew.e(this.owner.this$0) == null || cynoria_webwiew.e(this.owner.this$0).onClose()) {
            Context context = this.owner.this$0.getContext();
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        }
    }
}
