package com.cynoria.tianmeile.modules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynoria.tianmeile.MainActivity;
import com.cynoria.tianmeile.MainApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import jsside.JsRunner;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The JS side for tests: starts the app, calls module methods with a latch-backed Promise, records events. */
public class Js {
    public final ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
    public final MainActivity activity = host.get();
    public final ReactContext context = ((MainApplication) activity.getApplication()).getReactNativeHost()
            .getReactInstanceManager().getCurrentReactContext();
    /** Events as {name, data}. */
    public final List<Object[]> events = Collections.synchronizedList(new ArrayList<Object[]>());

    public Js() {
        context.setJSReceiver((module, method, args) -> events.add(args));
    }

    public static class Settled implements Promise {
        final CountDownLatch latch = new CountDownLatch(1);
        public Object value;
        public Object returned;
        public String code;
        public String message;

        public void resolve(Object v) {
            value = v;
            latch.countDown();
        }

        public void reject(String c, String m) {
            code = c;
            message = m;
            latch.countDown();
        }

        public void reject(Throwable t) {
            reject("EUNSPECIFIED", t.getMessage());
        }

        /** The resolved map's entries. */
        public Map<String, Object> map() {
            return ((JavaOnlyMap) value).entries();
        }
    }

    /** Calls a @ReactMethod by name with a trailing Promise (if it takes one), without waiting; returns what it returned. */
    public Settled start(String module, String method, Object... args) throws Exception {
        Settled promise = new Settled();
        for (NativeModule m : ((MainApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getNativeModules()) {
            if (!m.getName().equals(module)) {
                continue;
            }
            for (Method rm : m.getClass().getMethods()) {
                if (rm.getName().equals(method) && rm.isAnnotationPresent(ReactMethod.class)) {
                    Object[] all = new Object[rm.getParameterCount()];
                    System.arraycopy(args, 0, all, 0, args.length);
                    if (all.length > args.length) {
                        all[args.length] = promise;
                    }
                    promise.returned = rm.invoke(m, all);
                    return promise;
                }
            }
        }
        throw new AssertionError("no " + module + "." + method);
    }

    /** Calls and waits for the Promise to settle. */
    public Settled call(String module, String method, Object... args) throws Exception {
        return await(start(module, method, args));
    }

    public static Settled await(Settled promise) throws InterruptedException {
        until(() -> promise.latch.getCount() == 0);
        return promise;
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** Renders a view manager's view into the activity, as the runner's `render` does; returns the view. */
    public android.view.View render(String name) {
        ReactInstanceManager m = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        for (ViewManager vm : m.getViewManagers()) {
            if (vm.getName().equals(name)) {
                android.view.View v = vm.createView(new ThemedReactContext(m.getCurrentReactContext(), activity));
                activity.setContentView(v);
                return v;
            }
        }
        throw new AssertionError("no view manager " + name);
    }

    /** A JS value from JSON text as the bridge hands it to a module: object → JavaOnlyMap, array → JavaOnlyArray, numbers as double. */
    public static Object js(String json) throws JSONException {
        return JsRunner.js(new JSONTokener(json).nextValue());
    }

    /** A settled or emitted value (map/array) as plain maps/lists with JSON numbers, comparable with {@link #plain(String)}. */
    public static Object plain(Object value) throws JSONException {
        if (value instanceof ReadableMap) return plain(new JSONObject(((ReadableMap) value).toHashMap()).toString());
        if (value instanceof ReadableArray) return plain(new JSONArray(((ReadableArray) value).toArrayList()).toString());
        return value;
    }

    /** JSON text as plain maps/lists. */
    public static Object plain(String json) throws JSONException {
        return plainOf(new JSONTokener(json).nextValue());
    }

    private static Object plainOf(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            HashMap<String, Object> m = new HashMap<>();
            for (Iterator<String> k = ((JSONObject) v).keys(); k.hasNext(); ) {
                String key = k.next();
                m.put(key, plainOf(((JSONObject) v).get(key)));
            }
            return m;
        }
        if (v instanceof JSONArray) {
            List<Object> a = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) a.add(plainOf(((JSONArray) v).get(i)));
            return a;
        }
        return v instanceof Number ? (Object) ((Number) v).doubleValue() : v == JSONObject.NULL ? null : v;
    }

    /** The data of the events of this name, in order, as plain maps. */
    public List<Object> events(String name) throws JSONException {
        List<Object> out = new ArrayList<>();
        synchronized (events) {
            for (Object[] e : events) if (e[0].equals(name)) out.add(plain(e[1]));
        }
        return out;
    }

    /** Waits (a minute at most: the first pinyin lookup alone loads ICU for seconds) until the background sync logs msg. */
    public static void waitSync(String msg) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (ShadowLog.getLogsForTag("unnamed.UpdateChecker").stream().noneMatch(l -> l.msg.equals(msg))) {
            assertTrue("no " + msg, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
