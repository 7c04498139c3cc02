/*
 * Back-button handler for the record choice dialog: it dismisses that dialog and leaves the dialog
 * that opened it untouched.
 */
package com.tencent.zebra.util;

import android.view.View;

import com.tencent.zebra.foundation.widget.CameraDialog;

class DialogDismissListener implements View.OnClickListener {
    final CameraDialog dialog;
    final ShowRecordDialogClickListener clickListener;

    DialogDismissListener(ShowRecordDialogClickListener clickListener, CameraDialog choiceDialog) {
        this.clickListener = clickListener;
        this.dialog = choiceDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
