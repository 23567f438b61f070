package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew;
import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew.DialogChromeClient;

/**
 * 对话框点击监听：关闭对话框，条件满足时确认 JS 结果。
 */
public class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final DialogChromeClient owner;
    public final JsResult result;

    public DialogConfirmListener(DialogChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (cynoria_webwiew.f(owner.webView)) {
            result.confirm();
        }
    }
}
