package com.tencent.zebra.ui.camera;

import android.view.View;

import com.tencent.zebra.foundation.widget.CameraDialog;

class DismissDialogClickListener implements View.OnClickListener {
    private final CameraActivity activity;
    private final CameraDialog dialog;

    DismissDialogClickListener(CameraActivity activity, CameraDialog cameraDialog) {
        this.activity = activity;
        this.dialog = cameraDialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
