package com.tencent.zebra.camera.gallery.config;

/** Process-wide switches of the camera and gallery code. */
public class GalleryConfig {
    /** The camera runs as the embedded SDK (package com.tencent.zebrasdk), not as a standalone app. */
    public static boolean sdkMode = true;
    /** The screens are laid out for portrait. */
    public static boolean landscapeMode = false;
    /** When set, OverlayView leaves the frame clock to its caller. */
    public static boolean skipAnimationTimeUpdate = false;
    /** MediaStore has width and height columns (API 16 and up). */
    public static boolean sizeColumnsEnabled = true;
}
