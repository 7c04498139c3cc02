/*
 * Wrappers over the platform log with caller-chosen tags. log and debug both write at debug level.
 * String.valueOf logs a null message as the text null instead of failing.
 */
package com.tencent.zebra.camera.log;

import android.util.Log;

/** Logging facade of the device-quirk code, over android.util.Log. */
public class CameraLog {
    public static void log(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }

    public static void error(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
