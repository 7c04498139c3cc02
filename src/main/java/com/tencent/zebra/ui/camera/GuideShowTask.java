/*
 * Runnable that calls showGuideLogic on the activity when run, so it can be posted to run later.
 */
package com.tencent.zebra.ui.camera;

/**
 * Runs the guide steps once the camera controls are set up.
 */
class GuideShowTask implements Runnable {
    final CameraActivity activity;

    GuideShowTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showGuideLogic();
    }
}
