/*
 * Runnable that calls showRefreshButton on the activity when run, so it can be posted with a
 * delay.
 */
package com.tencent.zebra.ui.camera;

/**
 * Replaces a refresh-failed tip by the refresh button, so the user can try again.
 */
class HideFailedTipsTask implements Runnable {
    final CameraActivity activity;

    HideFailedTipsTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showRefreshButton();
    }
}
