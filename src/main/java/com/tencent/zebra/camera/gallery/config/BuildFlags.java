package com.tencent.zebra.camera.gallery.config;

/** Build-time switches of the camera layer. */
public class BuildFlags {
    /** Camera.getCameraInfo exists (API 9 and up), so camera ids come from the device. */
    public static boolean hasCameraInfoApi = true;
    /** Shutter-time work in ShutterCallbackHandler; off here. */
    public static boolean shutterFlag = false;
}
