package com.tencent.zebra.camera.gallery.state;

/** Shared state between the camera screen and its module. */
public class GalleryState {
    /** While set, a camera that finishes opening leaves the preview surface and controls alone. */
    public static boolean previewSuspended = false;
    /**
     * When the module does not take the back key: true runs the activity's default back, false
     * finishes with a result for the host app (the plug-in case).
     */
    public static boolean useDefaultBack = false;
}
