/*
 * Refreshes the stored location and then starts the location listener. Any exception is printed
 * and swallowed, so a failure in refreshLocation also skips starting the listener.
 */
package com.tencent.zebra.ui.camera;

import com.tencent.zebra.logic.account.AccountManager;
import com.tencent.zebra.util.LocationInfo;

class LocationStartRunnable implements Runnable {
    private final CameraActivity activity;

    LocationStartRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            AccountManager.getInstance().refreshLocation();
            LocationInfo.getInstance().startLocListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
