package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew;
import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew$6;

/**
 * 对话框点击监听：关闭对话框，条件满足时确认 JS 结果。
 */
public class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final cynoria_webwiew$6 owner;
    public final JsResult result;

    public DialogConfirmListener(cynoria_webwiew$6 owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (cynoria_webwiew.f(owner.this$0)) {
            result.confirm();
        }
    }
}
