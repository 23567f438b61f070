package com.cynoria.tianmeile;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.reactnativecomponent.splashscreen.RCTSplashScreen;

public class MainActivity extends ReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isFullScreen = true;
        // The splash screen is opened before super.onCreate, so it is requested before the React
        // host starts.
        RCTSplashScreen.openSplashScreen(this, isFullScreen);
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, once the activity is set up.
        dealWithIntent();
    }

    protected void dealWithIntent() {
        Intent intent = getIntent();
        // A null intent returns early.
        if (intent == null) {
            return;
        }
        if (intent.getData() != null) {
        }
    }

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "cynoria";
    }
}
