// Stand-in for React Native's ThemedReactContext (the host): a context over the activity that reaches JS through the application's context.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    private final ReactApplicationContext app;

    public ThemedReactContext(ReactApplicationContext app, Context base) {
        super(base);
        this.app = app;
    }

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        return app.getJSModule(type);
    }

    @Override
    public Activity getCurrentActivity() {
        return app.getCurrentActivity();
    }
}
