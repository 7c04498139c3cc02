/*
 * Defers the activity's app-source report in a Runnable, which calls appSourceReport on the held
 * activity when run.
 */
package com.tencent.zebra.ui.camera;

class AppSourceReportRunnable implements Runnable {
    private final CameraActivity activity;

    AppSourceReportRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.appSourceReport();
    }
}
