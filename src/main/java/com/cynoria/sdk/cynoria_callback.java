/*
 * Single-method interface through which asynchronous SDK calls deliver their result object.
 */
package com.cynoria.sdk;

public interface cynoria_callback {
    void callback(Object obj);
}
