/*
 * Runnable that hides the activity's tips view. INVISIBLE keeps the view's space in the layout,
 * unlike GONE.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;

/**
 * Hides the refresh-succeeded tip.
 */
class HideRefreshSucceedTipsTask implements Runnable {
    final CameraActivity activity;

    HideRefreshSucceedTipsTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mTipsView.setVisibility(View.INVISIBLE);
    }
}
