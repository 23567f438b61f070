// Part of the React Native stand-in only: where the JS side plugs in to receive calls of JavaScript modules (events).
package com.facebook.react.bridge;

public interface JSReceiver {
    void invoke(String module, String method, Object[] args);
}
