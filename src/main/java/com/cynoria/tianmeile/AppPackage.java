package com.cynoria.tianmeile;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.ixnefen.RNCompressorModule;
import com.jalnevo.JalneVoModule;
import com.selleria.photo.RNPhotoModule;
import com.velberio.map.BimMapModule;
import com.velmevia.PgyerModule;

import java.util.Arrays;
import java.util.List;

/**
 * The app's own native modules and views.
 */
public class AppPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(BimMapModule.getInstance(reactContext),
                new JalneVoModule(reactContext), new PgyerModule(reactContext),
                new RNPhotoModule(reactContext), new RNCompressorModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new BimMapViewManager(reactContext));
    }
}
