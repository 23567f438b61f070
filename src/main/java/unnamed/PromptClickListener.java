/*
 * Resolves a JavaScript prompt dialog. The positive button confirms the JsPromptResult with the
 * EditText's text; any other button cancels it.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew;
import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew.DialogChromeClient;

public class PromptClickListener implements DialogInterface.OnClickListener {
    public final DialogChromeClient webViewClient;
    public final JsPromptResult result;
    public final EditText input;

    public PromptClickListener(DialogChromeClient client, JsPromptResult jsPromptResult, EditText editText) {
        this.webViewClient = client;
        this.result = jsPromptResult;
        this.input = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If canHandleDialog rejects the web view, the prompt result is neither confirmed nor
        // cancelled.
        if (cynoria_webwiew.canHandleDialog(this.webViewClient.webView)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // The text is read at click time, so it includes edits made while the dialog was
                // open.
                this.result.confirm(this.input.getText().toString());
            } else {
                this.result.cancel();
            }
        }
    }
}
