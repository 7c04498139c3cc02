/*
 * Singleton that opens a camera by id and wraps it. A null from Camera.open yields null instead of
 * a proxy, and any exception from Camera.open passes to the caller.
 */
package com.tencent.zebra.camera.android;

import android.hardware.Camera;

/** Opens camera devices and wraps each in a CameraProxy. */
public class CameraFactory {
    private static final CameraFactory INSTANCE = new CameraFactory();

    public static CameraFactory getInstance() {
        return INSTANCE;
    }

    /** Camera.open throws a RuntimeException when the device cannot be connected. */
    public CameraProxy open(int cameraId) {
        Camera camera = Camera.open(cameraId);
        return camera == null ? null : new CameraProxy(camera);
    }
}
