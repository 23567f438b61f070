/*
 * Process-wide dispatcher that holds one registered cynoria_event and forwards each event call to
 * it. getInstance creates the singleton lazily with double-checked locking, and the volatile field
 * lets other threads see the finished instance.
 */
package com.cynoria.sdk;

public class cynoria_listener {

    public cynoria_event cynoriaEvent;
    public static volatile cynoria_listener uniqueInstance;

    public static cynoria_listener getInstance() {
        if (uniqueInstance == null) {
            synchronized (cynoria_listener.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new cynoria_listener();
                }
            }
        }

        return uniqueInstance;
    }


    /**
     * Replaces any earlier handler, since only one is kept.
     */
    public void registerLister (cynoria_event cynoria){
        cynoriaEvent = cynoria;
    }


    /**
     * This and every other forwarder throws NullPointerException if called before registerLister,
     * because cynoriaEvent starts null.
     */
    public void onCamera(Object obj) {
        cynoriaEvent.onCamera(obj);
    }

    public void onError(Object obj) {
        cynoriaEvent.onError(obj);
    }

    public void onInit(Object obj) {
        cynoriaEvent.onInit(obj);
    }

    public void onMeasure(Object obj) {
        cynoriaEvent.onMeasure(obj);
    }

    public void onStationary(Object obj) {
        cynoriaEvent.onStationary(obj);
    }

    public void onTouch(Object obj) {
        cynoriaEvent.onTouch(obj);
    }
}
