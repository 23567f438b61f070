// Stand-in for React Native's ReactContext (the host): JS modules as proxies onto a JSReceiver, lifecycle listeners, the current activity.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
    private final CopyOnWriteArrayList<LifecycleEventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Object[]> queued = new ArrayList<>();
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private JSReceiver receiver;

    public ReactContext(Context base) {
        super(base);
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        String module = type.getSimpleName();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "toString":
                    return module;
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    send(module, method.getName(), args == null ? new Object[0] : args);
                    return null;
            }
        });
    }

    private void send(String module, String method, Object[] args) {
        JSReceiver r;
        synchronized (queued) {
            r = receiver;
            if (r == null) {
                queued.add(new Object[]{module, method, args});
                return;
            }
        }
        r.invoke(module, method, args);
    }

    public void setJSReceiver(JSReceiver jsReceiver) {
        List<Object[]> pending;
        synchronized (queued) {
            receiver = jsReceiver;
            pending = new ArrayList<>(queued);
            queued.clear();
        }
        for (Object[] call : pending) {
            jsReceiver.invoke((String) call[0], (String) call[1], (Object[]) call[2]);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        listeners.add(listener);
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        for (LifecycleEventListener l : listeners) {
            l.onHostResume();
        }
    }

    public void onHostPause() {
        for (LifecycleEventListener l : listeners) {
            l.onHostPause();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener l : listeners) {
            l.onHostDestroy();
        }
        currentActivity = new WeakReference<>(null);
    }
}
