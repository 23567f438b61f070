package com.cynoria.sdk.engine.webgl.dsbridge;

import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import unnamed.BackPressRunnable;
import unnamed.ResponseRunnable;

/**
 * 桥自身的对象（命名空间 cynoria_webwiew.INNER_NAMESPACE）：页面返回结果、就绪、关闭。
 */
public class cynoria_webwiew$1 {
    public final cynoria_webwiew this$0;

    public cynoria_webwiew$1(cynoria_webwiew webView) {
        this.this$0 = webView;
    }

    @JavascriptInterface
    public void returnValue(Object obj) {
        this$0.runOnMainThread(new ResponseRunnable(this, (JSONObject) obj));
    }

    @JavascriptInterface
    public void dsinit(Object obj) {
        this$0.dispatchStartupQueue();
    }

    @JavascriptInterface
    public void closePage(Object obj) {
        this$0.runOnMainThread(new BackPressRunnable(this));
    }
}
