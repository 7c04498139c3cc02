/*
 * Static wrappers over the platform log that pick the tag from an owner object. The timing helpers
 * all read the uptime clock, so a value from begin or startTiming can be passed to logCost or end.
 */
package com.tencent.zebra.camera.log;

import android.os.SystemClock;
import android.util.Log;

/**
 * The camera layer's logging facade (android.util.Log), with the timing helpers that
 * the camera screen uses to log how long a step took.
 */
public class CameraErrorLogger {
    private static final String TAG = "CameraError";

    public static void debug(Object owner, String msg) { Log.d(tagOf(owner), String.valueOf(msg)); }

    public static void info(Object owner, String msg) { Log.i(tagOf(owner), String.valueOf(msg)); }

    public static void log(Object owner, String msg) { Log.d(tagOf(owner), String.valueOf(msg)); }

    public static void error(Object owner, String msg) { Log.e(tagOf(owner), String.valueOf(msg)); }

    public static void logError(Object owner, String msg, Throwable t) { Log.e(tagOf(owner), String.valueOf(msg), t); }

    /**
     * Uptime in milliseconds, which does not count deep sleep.
     */
    public static long currentTime() { return SystemClock.uptimeMillis(); }

    public static long begin() { return currentTime(); }

    public static long startTiming() { return currentTime(); }

    /** Logs the time spent since {@code start}, a value of {@link #currentTime()}. */
    public static void logCost(String step, long start) {
        // Always uses the shared tag, whoever the caller is.
        Log.d(TAG, step + " cost " + (currentTime() - start) + "ms");
    }

    public static void end(String step, long start) { logCost(step, start); }

    /**
     * A string owner of length zero, or a null owner, falls back to the shared tag. Any other
     * string is the tag itself, and any other object gives its class's simple name, so passing an
     * activity logs under that activity's class name.
     */
    private static String tagOf(Object owner) {
        if (owner instanceof String) {
            return ((String) owner).length() == 0 ? TAG : (String) owner;
        }
        return owner == null ? TAG : owner.getClass().getSimpleName();
    }
}
