/*
 * Starts location listening, first through DataManager and then through LocationInfo. If the first
 * call throws, the second is skipped and the exception is only printed.
 */
package com.tencent.zebra.ui.camera;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.LocationInfo;

class StartLocationRunnable implements Runnable {

    StartLocationRunnable(final CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            DataManager.getInstance().startLocListener();
            LocationInfo.getInstance().startLocListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final CameraActivity activity;
}
