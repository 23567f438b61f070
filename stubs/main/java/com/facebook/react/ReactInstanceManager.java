// Stand-in for React Native's ReactInstanceManager (the host): one context, the packages' modules and view managers.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final ReactApplicationContext context;
    private final List<NativeModule> modules = new ArrayList<>();
    private final List<ViewManager> viewManagers = new ArrayList<>();

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        context = new ReactApplicationContext(application);
        Map<String, NativeModule> byName = new HashMap<>();
        for (ReactPackage p : packages) {
            for (NativeModule m : p.createNativeModules(context)) {
                NativeModule old = byName.put(m.getName(), m);
                if (old != null) {
                    throw new IllegalStateException("Native module " + m.getName() + " is registered twice: "
                            + old.getClass().getName() + " and " + m.getClass().getName());
                }
                modules.add(m);
            }
            viewManagers.addAll(p.createViewManagers(context));
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return context;
    }

    public List<NativeModule> getNativeModules() {
        return modules;
    }

    public List<ViewManager> getViewManagers() {
        return viewManagers;
    }
}
