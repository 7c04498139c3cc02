/*
 * Passes the camera's continuous-autofocus start and stop events straight to the module's focus
 * manager; the callback interface needs API level 16, which is why the class carries that target
 * annotation.
 */
package com.tencent.zebra.camera.android;

import android.annotation.TargetApi;
import android.hardware.Camera;

@TargetApi(16)
final class AutoFocusMoveListener implements Camera.AutoFocusMoveCallback {
    final CameraModule module;

    AutoFocusMoveListener(CameraModule cameramodule) {
        this.module = cameramodule;
    }

    @Override
    public void onAutoFocusMoving(boolean start, Camera camera) {
        this.module.focusManager.onAutoFocusMoving(start);
    }
}
