/*
 * Performs a back press on the activity hosting the owner's web view, unless the check done
 * through cynoria_webwiew.e on that web view vetoes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew;
import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew.InnerNamespaceObject;

public class BackPressRunnable implements Runnable {
    public final InnerNamespaceObject owner;

    public BackPressRunnable(InnerNamespaceObject owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        /* Go back unless a close handler is set and declines. */
        if (cynoria_webwiew.e(this.owner.webView) == null || cynoria_webwiew.e(this.owner.webView).onClose()) {
            Context context = this.owner.webView.getContext();
            // Only an Activity context can take a back press; any other context makes the run a
            // no-op.
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        }
    }
}
