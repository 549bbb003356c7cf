/*
 * Compile-time debug switch read by the license callback when deciding licensing.
 */
package com.jalrinor.metro.lib.license;

public class AppConfig {
  public final static boolean DEBUG = false;
}
