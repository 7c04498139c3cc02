/*
 * Forwards every logging call to android.util.Log. The many method names map onto Log's five
 * levels: trace shares verbose, log shares debug, and logError and logWithThrowable share error.
 * Each call first replaces a null or empty tag with a default tag and a null message with the text
 * "null", so callers may pass either.
 */
package com.tencent.zebra.util.log;

import android.util.Log;

/**
 * The program's logging facade: every level writes to android.util.Log.
 */
public class Logger {
    /**
     * Used whenever the caller passes a null or empty tag.
     */
    private static final String DEFAULT_TAG = "zebra";

    /**
     * String.valueOf turns a null message into the text "null", so a null message is logged rather
     * than passed on to Log.
     */
    public static void verbose(String tag, String msg) { Log.v(tagOf(tag), String.valueOf(msg)); }

    /**
     * Same level as verbose; both go to Log.v.
     */
    public static void trace(String tag, String msg) { Log.v(tagOf(tag), String.valueOf(msg)); }

    public static void d(String tag, String msg) { Log.d(tagOf(tag), String.valueOf(msg)); }

    public static void d(String tag, String msg, Throwable t) { Log.d(tagOf(tag), String.valueOf(msg), t); }

    public static void debug(String tag, String msg) { Log.d(tagOf(tag), String.valueOf(msg)); }

    public static void debug(String tag, String msg, Throwable t) { Log.d(tagOf(tag), String.valueOf(msg), t); }

    /**
     * Logs at debug level, like d and debug.
     */
    public static void log(String tag, String msg) { Log.d(tagOf(tag), String.valueOf(msg)); }

    public static void i(String tag, String msg) { Log.i(tagOf(tag), String.valueOf(msg)); }

    public static void info(String tag, String msg) { Log.i(tagOf(tag), String.valueOf(msg)); }

    /**
     * The throwable's stack trace is appended to the message by Log.
     */
    public static void info(String tag, String msg, Throwable t) { Log.i(tagOf(tag), String.valueOf(msg), t); }

    public static void w(String tag, String msg) { Log.w(tagOf(tag), String.valueOf(msg)); }

    public static void warn(String tag, String msg) { Log.w(tagOf(tag), String.valueOf(msg)); }

    public static void warn(String tag, String msg, Throwable t) { Log.w(tagOf(tag), String.valueOf(msg), t); }

    public static void warning(String tag, String msg) { Log.w(tagOf(tag), String.valueOf(msg)); }

    public static void e(String tag, String msg) { Log.e(tagOf(tag), String.valueOf(msg)); }

    public static void e(String tag, String msg, Throwable t) { Log.e(tagOf(tag), String.valueOf(msg), t); }

    public static void error(String tag, String msg) { Log.e(tagOf(tag), String.valueOf(msg)); }

    public static void error(String tag, String msg, Throwable t) { Log.e(tagOf(tag), String.valueOf(msg), t); }

    /**
     * These two, like error with a throwable, log at error level with the stack trace.
     */
    public static void logError(String tag, String msg, Throwable t) { Log.e(tagOf(tag), String.valueOf(msg), t); }

    public static void logWithThrowable(String tag, String msg, Throwable t) { Log.e(tagOf(tag), String.valueOf(msg), t); }

    private static String tagOf(String tag) {
        // A null or empty tag becomes the default. Any other tag passes through unchanged.
        return tag == null || tag.length() == 0 ? DEFAULT_TAG : tag;
    }
}
