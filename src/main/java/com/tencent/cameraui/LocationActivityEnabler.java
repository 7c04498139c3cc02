/*
 * Runnable that, when run, sets the given activity's mCanGotoLocationActivity flag to true and
 * does nothing else.
 */
package com.tencent.cameraui;

class LocationActivityEnabler implements Runnable {
    final MqqCameraActivity activity;

    LocationActivityEnabler(MqqCameraActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.mCanGotoLocationActivity.set(true);
    }
}
