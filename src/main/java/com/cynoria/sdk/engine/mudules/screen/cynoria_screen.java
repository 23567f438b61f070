/*
 * Both lookups fetch bounds from a new MapBoundsHelper: findEbsSite calls fetchBounds and
 * findIntersection calls fetchScreenBounds.
 */
package com.cynoria.sdk.engine.mudules.screen;

import com.cynoria.sdk.cynoria_callback;

import unnamed.MapBoundsHelper;

public class cynoria_screen {

    public void findEbsSite(cynoria_callback callback) {
        new MapBoundsHelper().fetchBounds(callback);
    }

    public void findIntersection(cynoria_callback callback) {
        new MapBoundsHelper().fetchScreenBounds(callback);
    }
}
