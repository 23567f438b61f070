package com.cynoria.tianmeile;

import com.cynoria.sdk.cynoria_view;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.velberio.map.BimMapModule;

/**
 * The map view JS renders as BimMapView; BimMapModule's map calls go to the last one built.
 */
public class BimMapViewManager extends SimpleViewManager<cynoria_view> {
    private final ReactApplicationContext app;

    public BimMapViewManager(ReactApplicationContext app) {
        this.app = app;
    }

    @Override
    public String getName() {
        return "BimMapView";
    }

    @Override
    protected cynoria_view createViewInstance(ThemedReactContext reactContext) {
        // the module (and its SDK listener) must exist first, or bimInit is lost
        BimMapModule.getInstance(app);
        cynoria_view view = new cynoria_view(reactContext, 0);
        BimMapModule.mBimView = view;
        return view;
    }
}
