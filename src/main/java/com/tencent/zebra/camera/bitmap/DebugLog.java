/*
 * Holds the logging and tracing constants plus helpers. getTag resolves a tag from any object.
 * Every logging method, currentTime and getLong return zero without using their arguments, and
 * isLoggable always answers true.
 */
package com.tencent.zebra.camera.bitmap;

public class DebugLog {
  public static final String TAG = "QQCamera";
  public static final boolean DEBUG = false;
  public static final boolean TRACE = false;
  public static final String PROFILE_TAG = "profile";

  public static long currentTime() {
    return 0L;
  }

  public static long getLong(String key, long def) {
    return 0L;
  }

  public static boolean isLoggable(int level, String tag) {
    return true;
  }

  /**
   * Null falls back to TAG and a String is used as the tag itself. Anything else gives its class's
   * simple name, so passing an instance of a class named Foo yields "Foo".
   */
  public static String getTag(Object arg) {
    if (arg == null)
      return TAG;
    if (arg instanceof String)
      return (String) arg;
    return arg.getClass().getSimpleName();
  }

  @SuppressWarnings("unused")
  public static int verbose(Object arg, String msg) {
    return 0;
  }

  @SuppressWarnings("unused")
  public static int debug(Object arg, String msg) {
    return 0;
  }

  @SuppressWarnings("unused")
  public static int info(Object arg, String msg) {
    return 0;
  }

  @SuppressWarnings("unused")
  public static int warn(Object arg, String msg) {
    return 0;
  }

  @SuppressWarnings("unused")
  public static int warnWithThrowable(Object arg, String msg, Throwable t) {
    return 0;
  }

  @SuppressWarnings("unused")
  public static int error(Object arg, String msg) {
    return 0;
  }

  @SuppressWarnings("unused")
  public static int errorWithThrowable(Object arg, String msg, Throwable t) {
    return 0;
  }
}
