/*
 * Only finishes the activity it was built with; it neither opens nor releases the camera itself.
 */
package com.tencent.zebra.ui.camera;

/**
 * Ends the screen after the camera was found open twice, so that the next start opens it anew.
 */
class RestartCameraTask implements Runnable {
    final CameraActivity activity;

    RestartCameraTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
