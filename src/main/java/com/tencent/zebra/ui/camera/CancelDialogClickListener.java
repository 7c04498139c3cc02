/*
 * A click handler that only dismisses the dialog it was built with. No watermark or account data
 * is changed.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;

import com.tencent.zebra.foundation.widget.StyleableDialog;

class CancelDialogClickListener implements View.OnClickListener {
    private final CameraActivity activity;
    private final StyleableDialog dialog;

    CancelDialogClickListener(CameraActivity activity, StyleableDialog styleableDialog) {
        this.activity = activity;
        this.dialog = styleableDialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
