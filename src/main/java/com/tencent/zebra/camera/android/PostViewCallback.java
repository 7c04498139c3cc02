/*
 * Post-view callback that ignores the image bytes and only stamps postViewCallbackTime, which
 * JpegPictureCallback prefers over the raw time as its timing baseline; it then logs the delay
 * since the shutter.
 */
package com.tencent.zebra.camera.android;

import android.hardware.Camera;

import com.tencent.zebra.camera.log.CameraErrorLogger;

final class PostViewCallback implements Camera.PictureCallback {
    final CameraModule module;

    PostViewCallback(CameraModule cameramodule) {
        this.module = cameramodule;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        this.module.postViewCallbackTime = System.currentTimeMillis();
        CameraErrorLogger.info("TencentModule", "mShutterToPostViewCallbackTime = " + (this.module.postViewCallbackTime - this.module.shutterCallbackTime) + "ms");
    }
}
