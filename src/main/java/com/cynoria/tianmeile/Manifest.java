/*
 * Holds the custom JPUSH_MESSAGE permission name as a constant string.
 */
package com.cynoria.tianmeile;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.cynoria.tianmeile.permission.JPUSH_MESSAGE";
  }
}
