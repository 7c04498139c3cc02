/*
 * Any click outside STATE_PREVIEW does nothing, so a save is only started from the preview state.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;

/**
 * The send button of the preview: saves the photo with its watermark and hands it on.
 */
class SendClickListener implements View.OnClickListener {
    final CameraActivity activity;

    SendClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentState == CameraActivity.STATE_PREVIEW) {
            activity.pressSaveButton();
        }
    }
}
