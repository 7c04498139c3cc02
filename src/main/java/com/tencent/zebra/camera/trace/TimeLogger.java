/*
 * Pass-throughs to the platform log with caller-chosen tags. logTime writes at debug level and
 * does no timing itself. A null message is logged as the text null.
 */
package com.tencent.zebra.camera.trace;

import android.util.Log;

/** Logging facade of the camera device holder, over android.util.Log. */
public class TimeLogger {
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    public static void error(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }

    public static void logTime(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
}
