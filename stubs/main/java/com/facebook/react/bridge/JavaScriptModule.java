// Stand-in for React Native's JavaScriptModule marker (the host).
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
