// Stand-in for the app's JavaScript (the JS side of React Native): starts MainActivity, runs a script of calls against
// the native modules and prints every promise result and every event as one JSON line. Entry: JsRun; verbs: README.md.
package jsside;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynoria.tianmeile.MainActivity;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JSReceiver;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JsRunner implements ScriptContext, JSReceiver {
    static final String USAGE = "usage: mvn -q test -Dtest=JsRun -Dscript=<file> [-Dscript.out=<file>] [-Dscript.timeout=<ms>]";
    private static final Pattern VAR = Pattern.compile("\\$\\{([^}]+)}");

    private final Object lock = new Object();
    private final Map<String, String> vars = new ConcurrentHashMap<>();
    private final Map<String, ScriptVerb> verbs = new HashMap<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> started = new ArrayList<>();
    private final List<Intent> forResult = new ArrayList<>();
    private final Set<Intent> launched = Collections.newSetFromMap(new IdentityHashMap<>());
    private final long timeout = Long.getLong("script.timeout", 5000);
    private Application app;
    private ReactInstanceManager manager;
    private PrintStream out;
    private int printedIntents;
    private int calls;

    public void run() throws Exception {
        String script = System.getProperty("script");
        if (script == null || script.isEmpty()) {
            throw new IllegalArgumentException(USAGE);
        }
        List<String> lines = Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        String outFile = System.getProperty("script.out");
        if (outFile != null && !outFile.isEmpty()) {
            out = new PrintStream(new FileOutputStream(outFile), true, "UTF-8");
        }
        for (ScriptVerb v : ServiceLoader.load(ScriptVerb.class, JsRunner.class.getClassLoader())) {
            verbs.put(v.name(), v);
        }
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        stack.add(Robolectric.buildActivity(MainActivity.class).setup());
        manager = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
        manager.getCurrentReactContext().setJSReceiver(this);
        idle();
        try {
            for (int i = 0; i < lines.size(); i++) {
                line(i + 1, lines.get(i));
            }
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    private void line(int no, String raw) {
        String s = raw.trim();
        if (s.isEmpty() || s.startsWith("#")) {
            return;
        }
        String verb = s.split("\\s+", 2)[0];
        Integer call = verb.equals("call") ? ++calls : null;
        try {
            String rest = substitute(s.substring(verb.length()).trim());
            switch (verb) {
                case "call":
                    call(call, rest);
                    break;
                case "render":
                    render(rest);
                    break;
                case "constants":
                    NativeModule m = module(rest);
                    print(obj("constants", rest, "data", json(m.getClass().getMethod("getConstants").invoke(m))));
                    break;
                case "wait":
                    for (long t = 0; t < Long.parseLong(rest); t += 10) {
                        step();
                    }
                    break;
                case "prop":
                    String[] p = rest.split("\\s+", 2);
                    if (p.length < 2) {
                        System.clearProperty(p[0]);
                    } else {
                        System.setProperty(p[0], p[1]);
                    }
                    break;
                case "intents":
                    collect();
                    for (; printedIntents < started.size(); printedIntents++) {
                        print(obj("intent", intent(started.get(printedIntents))));
                    }
                    break;
                case "launch":
                    launch();
                    break;
                case "answer":
                    answer(new JSONObject(rest));
                    break;
                case "type":
                    Activity a = currentActivity();
                    View f = a.getCurrentFocus();
                    EditText e = (EditText) (f instanceof EditText ? f : find(a.getWindow().getDecorView(), v -> v instanceof EditText));
                    if (e == null) {
                        throw new IllegalArgumentException("no EditText in " + a.getClass().getName());
                    }
                    e.setText(rest);
                    break;
                case "tap":
                    View t = find(currentActivity().getWindow().getDecorView(),
                            v -> v instanceof TextView && ((TextView) v).getText().toString().equals(rest));
                    if (t == null) {
                        throw new IllegalArgumentException("no view with text " + rest);
                    }
                    t.performClick();
                    break;
                case "back":
                    currentActivity().onBackPressed();
                    break;
                default:
                    ScriptVerb v = verbs.get(verb);
                    if (v == null) {
                        throw new IllegalArgumentException("unknown verb " + verb);
                    }
                    v.run(rest, this);
            }
            idle();
            reap();
        } catch (Throwable e) {
            String msg = e instanceof IllegalArgumentException && e.getMessage() != null ? e.getMessage() : e.toString();
            print(call != null ? obj("call", call, "error", msg) : obj("line", no, "error", msg));
        }
    }

    private String substitute(String s) {
        Matcher m = VAR.matcher(s);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            String v = vars.get(m.group(1));
            if (v == null) {
                throw new IllegalArgumentException("unset variable ${" + m.group(1) + "}");
            }
            m.appendReplacement(b, Matcher.quoteReplacement(v));
        }
        return m.appendTail(b).toString();
    }

    private NativeModule module(String name) {
        for (NativeModule m : manager.getNativeModules()) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        throw new IllegalArgumentException("no module " + name);
    }

    private void call(int n, String rest) throws Exception {
        String[] p = rest.split("\\s+", 2);
        int dot = p[0].indexOf('.');
        if (dot < 0) {
            throw new IllegalArgumentException("expected <Module>.<method>, got " + p[0]);
        }
        String module = p[0].substring(0, dot), name = p[0].substring(dot + 1);
        NativeModule m = module(module);
        Method method = null;
        for (Method x : m.getClass().getMethods()) {
            if (x.getName().equals(name) && x.isAnnotationPresent(ReactMethod.class)) {
                method = x;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException("no @ReactMethod " + p[0]);
        }
        Object parsed = new JSONTokener(p.length > 1 ? p[1] : "[]").nextValue();
        if (!(parsed instanceof JSONArray)) {
            throw new IllegalArgumentException("arguments must be a JSON array");
        }
        JSONArray a = (JSONArray) parsed;
        Class<?>[] types = method.getParameterTypes();
        boolean promise = types.length > 0 && types[types.length - 1] == Promise.class;
        int k = types.length - (promise ? 1 : 0);
        if (a.length() != k) {
            throw new IllegalArgumentException("expected " + k + " arguments, got " + a.length());
        }
        Object[] args = new Object[types.length];
        for (int i = 0; i < k; i++) {
            args[i] = arg(types[i], a.get(i), i + 1);
        }
        Call c = new Call(n, module, name);
        if (promise) {
            args[k] = c;
        }
        Object ret;
        try {
            ret = method.invoke(m, args);
        } catch (InvocationTargetException e) {
            print(c.line("threw", e.getCause().toString()));
            return;
        }
        if (!promise) {
            print(c.line("returned", json(ret)));
            return;
        }
        for (long end = System.currentTimeMillis() + timeout; !c.settled && System.currentTimeMillis() < end; ) {
            step();
        }
        synchronized (c) {
            if (!c.settled) {
                print(c.line("pending", true));
            }
        }
    }

    private static Object arg(Class<?> t, Object v, int i) throws JSONException {
        if (v == JSONObject.NULL && !t.isPrimitive()) {
            return null;
        }
        if (v instanceof String && t == String.class || v instanceof Boolean && (t == boolean.class || t == Boolean.class)) {
            return v;
        }
        if (v instanceof Number) {
            Number x = (Number) v;
            if (t == double.class || t == Double.class) {
                return x.doubleValue();
            }
            if (t == float.class || t == Float.class) {
                return x.floatValue();
            }
            if (t == int.class || t == Integer.class) {
                return x.intValue();
            }
        }
        if (v instanceof JSONObject && t.isAssignableFrom(JavaOnlyMap.class)
                || v instanceof JSONArray && t.isAssignableFrom(JavaOnlyArray.class)) {
            return js(v);
        }
        throw new IllegalArgumentException("argument " + i + ": expected " + t.getSimpleName());
    }

    /** A JSON value as React Native hands it to Java: maps and arrays as JavaOnly*, numbers as Double. */
    public static Object js(Object v) throws JSONException {
        if (v instanceof JSONObject) {
            JavaOnlyMap m = new JavaOnlyMap();
            JSONObject o = (JSONObject) v;
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                m.entries().put(key, js(o.get(key)));
            }
            return m;
        }
        if (v instanceof JSONArray) {
            JavaOnlyArray a = new JavaOnlyArray();
            for (int i = 0; i < ((JSONArray) v).length(); i++) {
                a.entries().add(js(((JSONArray) v).get(i)));
            }
            return a;
        }
        return v == JSONObject.NULL ? null : v instanceof Number ? (Object) ((Number) v).doubleValue() : v;
    }

    /** A Java value as JSON for printing. */
    static Object json(Object v) throws JSONException {
        if (v instanceof JavaOnlyMap) {
            v = ((JavaOnlyMap) v).entries();
        } else if (v instanceof ReadableMap) {
            v = ((ReadableMap) v).toHashMap();
        } else if (v instanceof JavaOnlyArray) {
            v = ((JavaOnlyArray) v).entries();
        } else if (v instanceof ReadableArray) {
            v = ((ReadableArray) v).toArrayList();
        } else if (v instanceof Object[]) {
            v = Arrays.asList((Object[]) v);
        } else if (v instanceof Bundle) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : ((Bundle) v).keySet()) {
                m.put(k, ((Bundle) v).get(k));
            }
            v = m;
        }
        if (v instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.put(String.valueOf(e.getKey()), json(e.getValue()));
            }
            return o;
        }
        if (v instanceof Collection) {
            JSONArray a = new JSONArray();
            for (Object x : (Collection<?>) v) {
                a.put(json(x));
            }
            return a;
        }
        if (v instanceof Intent) {
            return intent((Intent) v);
        }
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            return Double.isNaN(d) || Double.isInfinite(d) ? JSONObject.NULL : v;
        }
        if (v == null || v instanceof Number || v instanceof Boolean || v instanceof String
                || v instanceof JSONObject || v instanceof JSONArray) {
            return v == null ? JSONObject.NULL : v;
        }
        return v.toString();
    }

    private static JSONObject intent(Intent i) throws JSONException {
        return obj("action", i.getAction(), "component", i.getComponent() == null ? null : i.getComponent().getClassName(),
                "data", i.getDataString(), "type", i.getType(), "flags", i.getFlags(), "extras", json(i.getExtras()));
    }

    static JSONObject obj(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void render(String name) {
        for (ViewManager vm : manager.getViewManagers()) {
            if (vm.getName().equals(name)) {
                Activity a = currentActivity();
                View v = vm.createView(new ThemedReactContext(manager.getCurrentReactContext(), a));
                a.setContentView(v);
                print(obj("render", name, "view", v.getClass().getName()));
                return;
            }
        }
        throw new IllegalArgumentException("no view manager " + name);
    }

    /** Moves the intents started since the last look into started/forResult, oldest first. */
    private void collect() {
        List<Intent> fresh = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            fresh.add(0, i);
        }
        started.addAll(fresh);
        fresh.clear();
        ShadowActivity top = shadowOf(currentActivity());
        for (ShadowActivity.IntentForResult r; (r = top.getNextStartedActivityForResult()) != null; ) {
            fresh.add(0, r.intent);
        }
        forResult.addAll(fresh);
    }

    private void launch() {
        collect();
        for (int i = started.size() - 1; i >= 0; i--) {
            Intent in = started.get(i);
            ComponentName c = in.getComponent();
            if (c == null || !c.getPackageName().equals(app.getPackageName()) || launched.contains(in)) {
                continue;
            }
            Class<?> k;
            try {
                k = Class.forName(c.getClassName(), false, JsRunner.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (Activity.class.isAssignableFrom(k)) {
                launched.add(in);
                stack.get(stack.size() - 1).pause();
                stack.add(Robolectric.buildActivity(k.asSubclass(Activity.class), in).setup());
                print(obj("launched", k.getName()));
                return;
            }
        }
        throw new IllegalArgumentException("no started intent names an app activity");
    }

    private void answer(JSONObject o) throws JSONException {
        collect();
        if (forResult.isEmpty()) {
            throw new IllegalArgumentException("no startActivityForResult to answer");
        }
        Intent request = forResult.remove(forResult.size() - 1);
        Intent data = o.has("data") ? new Intent().setData(Uri.parse(o.getString("data"))) : null;
        JSONArray uris = o.optJSONArray("uris");
        if (uris != null && uris.length() > 0) {
            ClipData clip = ClipData.newRawUri(null, Uri.parse(uris.getString(0)));
            for (int i = 1; i < uris.length(); i++) {
                clip.addItem(new ClipData.Item(Uri.parse(uris.getString(i))));
            }
            (data = data == null ? new Intent() : data).setClipData(clip);
        }
        shadowOf(currentActivity()).receiveResult(request, o.getInt("resultCode"), data);
    }

    /** Destroys and pops finishing activities; the one below a popped top resumes. */
    private void reap() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) {
                continue;
            }
            boolean top = i == stack.size() - 1;
            if (top) {
                c.pause();
            }
            c.stop().destroy();
            stack.remove(i);
            if (top && !stack.isEmpty()) {
                stack.get(stack.size() - 1).resume();
            }
            print(obj("finished", c.get().getClass().getName()));
        }
    }

    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Idles the main looper for 10 ms of its clock while other threads run for 10 ms. */
    private void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Thread.sleep(10);
    }

    @Override
    public void invoke(String module, String method, Object[] args) {
        try {
            print(obj("event", args.length > 0 ? args[0] : module + "." + method, "data", json(args.length > 1 ? args[1] : null)));
        } catch (JSONException e) {
            print(obj("event", String.valueOf(args[0]), "error", e.toString()));
        }
    }

    @Override
    public void print(JSONObject line) {
        String s = line.toString().replace("\\/", "/");
        synchronized (lock) {
            System.out.println(s);
            System.out.flush();
            if (out != null) {
                out.println(s);
                out.flush();
            }
        }
    }

    @Override
    public void set(String name, String value) {
        if (value == null) {
            vars.remove(name);
        } else {
            vars.put(name, value);
        }
    }

    @Override
    public Application application() {
        return app;
    }

    @Override
    public Activity currentActivity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @Override
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Promise handed to a module method: prints its first settlement, whenever it comes. */
    private final class Call implements Promise {
        final int n;
        final String module, method;
        volatile boolean settled;

        Call(int n, String module, String method) {
            this.n = n;
            this.module = module;
            this.method = method;
        }

        JSONObject line(String key, Object value) {
            return obj("call", n, "module", module, "method", method, key, value);
        }

        private synchronized void settle(String key, Object value) {
            if (!settled) {
                settled = true;
                print(line(key, value));
            }
        }

        @Override
        public void resolve(Object value) {
            try {
                settle("resolve", json(value));
            } catch (JSONException e) {
                settle("resolve", String.valueOf(value));
            }
        }

        @Override
        public void reject(String code, String message) {
            settle("reject", obj("code", code, "message", message));
        }

        @Override
        public void reject(Throwable throwable) {
            settle("reject", obj("code", "EUNSPECIFIED", "message", throwable == null ? null : throwable.getMessage()));
        }
    }
}
