/*
 * Runs the activity's weather and location refresh in a Runnable. Any exception is printed and
 * swallowed, so it never propagates out of run.
 */
package com.tencent.zebra.ui.camera;

class WeatherRefreshRunnable implements Runnable {
    private final CameraActivity activity;

    WeatherRefreshRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            this.activity.refreshWeatherAndLocationInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
