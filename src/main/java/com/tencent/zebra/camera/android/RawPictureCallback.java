/*
 * Raw picture callback that ignores the data and stamps rawCallbackTime, the baseline
 * JpegPictureCallback falls back to when no post-view time was recorded; it then logs the delay
 * since the shutter.
 */
package com.tencent.zebra.camera.android;

import android.hardware.Camera;

import com.tencent.zebra.camera.log.CameraErrorLogger;

final class RawPictureCallback implements Camera.PictureCallback {
    final CameraModule module;

    RawPictureCallback(CameraModule cameramodule) {
        this.module = cameramodule;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        this.module.rawCallbackTime = System.currentTimeMillis();
        CameraErrorLogger.info("TencentModule", "mShutterToRawCallbackTime = " + (this.module.rawCallbackTime - this.module.shutterCallbackTime) + "ms");
    }
}
