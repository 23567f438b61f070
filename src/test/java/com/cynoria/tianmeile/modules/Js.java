package com.cynoria.tianmeile.modules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynoria.tianmeile.MainActivity;
import com.cynoria.tianmeile.MainApplication;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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
}
