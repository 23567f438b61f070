package com.cynoria.tianmeile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsWithSplashAndRegistersModulesAndCloseDismissesSplash() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());

        ReactInstanceManager manager = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        List<String> names = new ArrayList<>();
        for (NativeModule m : manager.getNativeModules()) {
            names.add(m.getName());
        }
        assertEquals(Arrays.asList("SplashScreen", "BimMapModule", "RNJalneVo", "PgyerModule", "RNPhotoPickModule",
                "RNCompressorModule"), names);
        assertEquals("BimMapView", manager.getViewManagers().get(0).getName());

        NativeModule splashModule = manager.getNativeModules().get(names.indexOf("SplashScreen"));
        splashModule.getClass().getMethod("close", com.facebook.react.bridge.ReadableMap.class).invoke(splashModule, (Object) null);
        assertTrue(splashModule.getClass().getMethod("close", com.facebook.react.bridge.ReadableMap.class).isAnnotationPresent(ReactMethod.class));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertFalse(splash.isShowing());
        assertEquals("cynoria", activity.getMainComponentName());
    }
}
