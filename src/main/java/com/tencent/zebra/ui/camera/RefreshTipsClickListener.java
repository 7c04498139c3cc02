/*
 * Click listener that calls refreshWeatherAndLocationInfo(true) on the activity for every click.
 * It keeps no state of its own.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;

/**
 * The refresh button in the tips view: refreshes weather and location at once.
 */
class RefreshTipsClickListener implements View.OnClickListener {
    final CameraActivity activity;

    RefreshTipsClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshWeatherAndLocationInfo(true);
    }
}
