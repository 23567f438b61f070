// Stand-in for React Native's ReactActivity (the host: its bridge needs native libraries no JVM loads). No JS bundle runs here.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.ReactContext;

public abstract class ReactActivity extends Activity {

    protected String getMainComponentName() {
        return null;
    }

    private ReactContext context() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context();
    }

    @Override
    protected void onResume() {
        super.onResume();
        context().onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        context().onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context().onHostDestroy();
    }
}
