/*
 * The cancel button of the long-text edit dialog built by EditLongTextClickListener. It closes
 * only that dialog, drops the typed text and leaves the outer chooser dialog open.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;

import com.tencent.zebra.foundation.widget.StyleableDialog;

class DialogCancelClickListener implements View.OnClickListener {
    private final EditLongTextClickListener listener;
    private final StyleableDialog aDialog;

    DialogCancelClickListener(EditLongTextClickListener editLongTextClickListener, StyleableDialog styleableDialog) {
        this.listener = editLongTextClickListener;
        this.aDialog = styleableDialog;
    }

    public void onClick(View v) {
        this.aDialog.dismiss();
    }
}
