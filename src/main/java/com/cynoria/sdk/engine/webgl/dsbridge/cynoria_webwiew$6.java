package com.cynoria.sdk.engine.webgl.dsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import unnamed.ConfirmClickListener;
import unnamed.DialogConfirmListener;
import unnamed.PromptClickListener;

/**
 * 页面的 alert/confirm/prompt 对话框。
 */
public class cynoria_webwiew$6 extends WebChromeClient {
    public final cynoria_webwiew this$0;

    public cynoria_webwiew$6(cynoria_webwiew webView) {
        this.this$0 = webView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Context context = view.getContext();
        if (!(context instanceof Activity)) {
            return false;
        }
        if (!cynoria_webwiew.f(this$0)) {
            result.confirm();
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogConfirmListener(this, result))
                .create()
                .show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        Context context = view.getContext();
        if (!(context instanceof Activity)) {
            return false;
        }
        if (!cynoria_webwiew.f(this$0)) {
            result.confirm();
        }
        ConfirmClickListener listener = new ConfirmClickListener(this, result);
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        Context context = view.getContext();
        if (!(context instanceof Activity)) {
            return false;
        }
        if (!cynoria_webwiew.f(this$0)) {
            result.confirm(defaultValue);
        }
        EditText editText = new EditText(context);
        editText.setText(defaultValue);
        PromptClickListener listener = new PromptClickListener(this, result, editText);
        new AlertDialog.Builder(context)
                .setTitle(message)
                .setView(editText)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
        return true;
    }
}
