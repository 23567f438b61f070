package unnamed;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew;
import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew$6;

public class PromptClickListener implements DialogInterface.OnClickListener {
    public final cynoria_webwiew$6 webViewClient;
    public final JsPromptResult result;
    public final EditText input;

    public PromptClickListener(cynoria_webwiew$6 client, JsPromptResult jsPromptResult, EditText editText) {
        this.webViewClient = client;
        this.result = jsPromptResult;
        this.input = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (cynoria_webwiew.canHandleDialog(this.webViewClient.this$0)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                this.result.confirm(this.input.getText().toString());
            } else {
                this.result.cancel();
            }
        }
    }
}
