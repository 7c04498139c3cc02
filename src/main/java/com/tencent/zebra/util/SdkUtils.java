/*
 * Both members are static. version reads the running SDK level on each call, while IMEI keeps
 * whatever Util.getImei returned at the last initForSdk call.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.os.Build;

/**
 * Platform level and device id, read once at start (CameraParamsInitThread) for the requests.
 */
public class SdkUtils {
    /** Device id sent in the request headers; "" until initForSdk ran or when none is readable. */
    public static String IMEI = "";

    public static int version() {
        return Build.VERSION.SDK_INT;
    }

    public static void initForSdk(Context context) {
        IMEI = Util.getImei(context);
    }
}
