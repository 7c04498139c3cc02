/*
 * Wraps the activity's deleteTimeClockTime call in a Runnable, so it can be posted or scheduled.
 */
package com.tencent.zebra.ui.camera;

class DeleteTimeClockRunnable implements Runnable {
    private final CameraActivity activity;

    DeleteTimeClockRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.deleteTimeClockTime();
    }
}
