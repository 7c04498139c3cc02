/*
 * Runnable that sets the module's preview frame to the preview size's width over height, so
 * 640x480 gives about 1.333; any exception thrown while setting it is printed and swallowed.
 */
package com.tencent.zebra.camera.android;

import android.hardware.Camera;

class AspectRatioTask implements Runnable {
    final CameraModule module;
    final Camera.Size previewSize;

    AspectRatioTask(CameraModule cameramodule, Camera.Size size) {
        this.module = cameramodule;
        this.previewSize = size;
    }

    @Override
    public void run() {
        try {
            this.module.previewFrame.setAspectRatio(((double) this.previewSize.width) / ((double) this.previewSize.height));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
