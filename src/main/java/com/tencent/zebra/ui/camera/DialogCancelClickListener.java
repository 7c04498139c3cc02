package com.tencent.zebra.ui.camera;

import android.view.View;

import com.tencent.zebra.foundation.widget.CameraDialog;

class DialogCancelClickListener implements View.OnClickListener {
    private final EditLongTextClickListener listener;
    private final CameraDialog aDialog;

    DialogCancelClickListener(EditLongTextClickListener editLongTextClickListener, CameraDialog cameraDialog) {
        this.listener = editLongTextClickListener;
        this.aDialog = cameraDialog;
    }

    /**
     * Dismisses only the edit dialog; the chooser stays open.
     */
    public void onClick(View v) {
        this.aDialog.dismiss();
    }
}
