/*
 * Listener interface for map events, each method taking one untyped argument forwarded by
 * cynoria_listener.
 */
package com.cynoria.sdk;

public interface cynoria_event {
    void onCamera(Object arg1);

    void onError(Object arg1);

    void onInit(Object arg1);

    void onMeasure(Object arg1);

    void onStationary(Object arg1);

    void onTouch(Object arg1);
}
