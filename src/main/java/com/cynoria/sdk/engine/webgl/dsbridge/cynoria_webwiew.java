package com.cynoria.sdk.engine.webgl.dsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BackPressRunnable;
import unnamed.ReloadTask;
import unnamed.ConfirmClickListener;
import unnamed.DialogConfirmListener;
import unnamed.JsEvalTask;
import unnamed.PromptClickListener;
import unnamed.ResponseRunnable;
import unnamed.ReturnValueHandler;
import unnamed.UrlLoader;
import unnamed.WebViewEvalRunnable;

/**
 * 引擎页面的 WebView：页面通过 {@link #BRIDGE_NAME} 接口的 call(method, argsJson) 调用 Java 对象，
 * Java 通过 {@link #callHandler} 调用页面，页面以 {@link #INNER_NAMESPACE}.{@link #METHOD_RETURN} 返回结果。
 */
public class cynoria_webwiew extends WebView {

    /** 页面里 Java 接口的名字（window._dsbridge.call(method, argsJson)）。 */
    public static final String BRIDGE_NAME = "_dsbridge";
    /** 桥自身对象（InnerNamespaceObject）所在的命名空间。 */
    public static final String INNER_NAMESPACE = "_dsb";
    /** 页面就绪：送出启动队列。 */
    public static final String METHOD_READY = "dsinit";
    /** 页面返回一次 callHandler 的结果 {id, complete, data}。 */
    public static final String METHOD_RETURN = "returnValue";
    /** 页面要求关闭。 */
    public static final String METHOD_CLOSE = "closePage";
    /** 页面里接收 Java 调用的函数，参数为 {action, id, args}。 */
    public static final String JS_RECEIVER = "window._handleMessageFromNative";
    public static final String FIELD_ACTION = "action";
    public static final String FIELD_ID = "id";
    public static final String FIELD_ARGS = "args";
    /** call 的 argsJson 为 {data: 参数}；call 的结果为 {code: 0|-1, data: 返回值或错误信息}。 */
    public static final String FIELD_DATA = "data";
    public static final String FIELD_CODE = "code";

    public final Map<Integer, ReturnValueHandler<?>> handlerMap = new ConcurrentHashMap<>();
    private final Map<String, Object> javaScriptNamespaceInterfaces = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ArrayList<CallInfo> callInfoList;
    private int callID = 0;
    private final boolean alertBoxBlock = true;
    private final OnCloseListener javascriptCloseWindowListener = null;

    public interface OnCloseListener {
        boolean onClose();
    }

    /** 待送往页面的一次调用。 */
    public static class CallInfo {
        public final String action;
        public final int id;
        public final JSONArray args;

        public CallInfo(String action, int id, Object[] args) {
            this.action = action;
            this.id = id;
            this.args = new JSONArray();
            if (args != null) {
                for (Object arg : args) {
                    this.args.put(JSONObject.wrap(arg));
                }
            }
        }

        @Override
        public String toString() {
            JSONObject message = new JSONObject();
            try {
                message.put(FIELD_ACTION, action);
                message.put(FIELD_ID, id);
                message.put(FIELD_ARGS, args);
            } catch (JSONException ignore) {
            }
            return message.toString();
        }
    }

    public class InnerJavascriptInterface {
        @JavascriptInterface
        public String call(String methodName, String argsJson) {
            String namespace = "";
            int index = methodName == null ? -1 : methodName.lastIndexOf('.');
            if (index >= 0) {
                namespace = methodName.substring(0, index);
                methodName = methodName.substring(index + 1);
            }
            JSONObject result = new JSONObject();
            try {
                result.put(FIELD_CODE, -1);
                Object target = javaScriptNamespaceInterfaces.get(namespace);
                if (target == null) {
                    result.put(FIELD_DATA, "namespace not found: " + namespace);
                    return result.toString();
                }
                Object arg = argsJson == null ? null : new JSONObject(argsJson).opt(FIELD_DATA);
                if (arg == JSONObject.NULL) {
                    arg = null;
                }
                Method method = target.getClass().getMethod(methodName, Object.class);
                if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                    result.put(FIELD_DATA, "method not found: " + methodName);
                    return result.toString();
                }
                Object ret = method.invoke(target, arg);
                result.put(FIELD_CODE, 0);
                if (ret != null) {
                    result.put(FIELD_DATA, ret);
                }
            } catch (Exception e) {
                try {
                    result.put(FIELD_DATA, "call " + methodName + " failed: " + e);
                } catch (JSONException ignore) {
                }
            }
            return result.toString();
        }
    }

    /**
     * 桥自身的对象（命名空间 cynoria_webwiew.INNER_NAMESPACE）：页面返回结果、就绪、关闭。
     */
    public static class InnerNamespaceObject {
        public final cynoria_webwiew webView;

        public InnerNamespaceObject(cynoria_webwiew webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void returnValue(Object obj) {
            webView.runOnMainThread(new ResponseRunnable(this, (JSONObject) obj));
        }

        @JavascriptInterface
        public void dsinit(Object obj) {
            webView.dispatchStartupQueue();
        }

        @JavascriptInterface
        public void closePage(Object obj) {
            webView.runOnMainThread(new BackPressRunnable(this));
        }
    }

    /**
     * 页面的 alert/confirm/prompt 对话框。
     */
    public static class DialogChromeClient extends WebChromeClient {
        public final cynoria_webwiew webView;

        public DialogChromeClient(cynoria_webwiew webView) {
            this.webView = webView;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Context context = view.getContext();
            if (!(context instanceof Activity)) {
                return false;
            }
            if (!cynoria_webwiew.f(webView)) {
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
            if (!cynoria_webwiew.f(webView)) {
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
            if (!cynoria_webwiew.f(webView)) {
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

    public cynoria_webwiew(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new InnerJavascriptInterface(), BRIDGE_NAME);
        addJavascriptObject(new InnerNamespaceObject(this), INNER_NAMESPACE);
        super.setWebChromeClient(new DialogChromeClient(this));
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public synchronized <T> void callHandler(String method, Object[] args, ReturnValueHandler<T> handler) {
        CallInfo callInfo = new CallInfo(method, ++callID, args);
        if (handler != null) {
            handlerMap.put(callInfo.id, handler);
        }
        if (callInfoList != null) {
            callInfoList.add(callInfo);
        } else {
            dispatchJavascriptCall(callInfo);
        }
    }

    @Override
    public void loadUrl(String url) {
        runOnMainThread(new UrlLoader(this, url));
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        runOnMainThread(new JsEvalTask(this, url, additionalHttpHeaders));
    }

    @Override
    public void reload() {
        runOnMainThread(new ReloadTask(this));
    }

    synchronized void dispatchStartupQueue() {
        if (callInfoList != null) {
            for (CallInfo info : callInfoList) {
                dispatchJavascriptCall(info);
            }
            callInfoList = null;
        }
    }

    private void dispatchJavascriptCall(CallInfo info) {
        runOnMainThread(new WebViewEvalRunnable(this, JS_RECEIVER + "(" + info + ")"));
    }

    void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private synchronized void setStartupQueue(ArrayList<CallInfo> list) {
        callInfoList = list;
    }

    private void superLoadUrl(String url) {
        super.loadUrl(url);
    }

    private void superLoadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
    }

    private void superReload() {
        super.reload();
    }

    private void superEvaluateJavascript(String script) {
        super.evaluateJavascript(script, null);
    }

    public static void runJavascript(cynoria_webwiew webView, String url) {
        webView.superLoadUrl(url);
    }

    public static void setCallList(cynoria_webwiew webView, ArrayList<CallInfo> list) {
        webView.setStartupQueue(list);
    }

    public static void loadPage(cynoria_webwiew webView, String url) {
        webView.superLoadUrl(url);
    }

    public static void a(cynoria_webwiew webView, ArrayList<CallInfo> list) {
        webView.setStartupQueue(list);
    }

    public static void a(cynoria_webwiew webView) {
        webView.superReload();
    }

    public static void a(cynoria_webwiew webView, String url, Map headers) {
        webView.superLoadUrl(url, headers);
    }

    public static void b(cynoria_webwiew webView, String url, Map headers) {
        webView.superLoadUrl(url, headers);
    }

    public static void d(cynoria_webwiew webView, String script) {
        webView.superEvaluateJavascript(script);
    }

    public static OnCloseListener e(cynoria_webwiew webView) {
        return webView.javascriptCloseWindowListener;
    }

    public static boolean f(cynoria_webwiew webView) {
        return webView.alertBoxBlock;
    }

    public static boolean canHandleDialog(cynoria_webwiew webView) {
        return webView.alertBoxBlock;
    }
}
