package com.tencent.zebra.ui.camera;

import android.view.View;

import com.tencent.zebra.foundation.widget.CameraDialog;

class CancelDialogClickListener implements View.OnClickListener {
    private final CameraActivity activity;
    private final CameraDialog dialog;

    CancelDialogClickListener(CameraActivity activity, CameraDialog cameraDialog) {
        this.activity = activity;
        this.dialog = cameraDialog;
    }

    /**
     * Only dismisses; nothing typed is stored.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
