package com.tencent.zebra.ui.camera;

import android.view.View;

import com.tencent.zebra.foundation.widget.CameraDialog;

class CloseDialogClickListener implements View.OnClickListener {
    private final CameraActivity activity;
    private final CameraDialog dialog;

    CloseDialogClickListener(CameraActivity activity, CameraDialog cameraDialog) {
        this.activity = activity;
        this.dialog = cameraDialog;
    }

    /**
     * Only dismisses the dialog.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
