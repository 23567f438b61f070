/*
 * Resolves a JavaScript confirm dialog from the clicked button. The positive button confirms the
 * JsResult; any other button cancels it.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew;
import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew.DialogChromeClient;

public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final DialogChromeClient webViewClient;
    public final JsResult result;

    public ConfirmClickListener(DialogChromeClient client, JsResult jsResult) {
        this.webViewClient = client;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When canHandleDialog rejects the client's web view, neither confirm nor cancel is
        // called.
        if (cynoria_webwiew.canHandleDialog(this.webViewClient.webView)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                this.result.confirm();
            } else {
                this.result.cancel();
            }
        }
    }
}
