/*
 * The confirm button of a single-line text dialog. It hands the key, the field and maxLength to
 * the activity's updateTextLogicData and then dismisses the dialog. TextEditDoneListener runs the
 * same two steps from the keyboard.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.widget.EditText;

import com.tencent.zebra.foundation.widget.StyleableDialog;

class TextConfirmClickListener implements View.OnClickListener {
    private final CameraActivity activity;
    private final StyleableDialog dialog;
    private final EditText editText;
    private final int maxLength;
    private final String wmKey;

    TextConfirmClickListener(CameraActivity activity, String wmKey, EditText editText, int maxLength, StyleableDialog styleableDialog) {
        this.activity = activity;
        this.wmKey = wmKey;
        this.editText = editText;
        this.maxLength = maxLength;
        this.dialog = styleableDialog;
    }

    public void onClick(View v) {
        this.activity.updateTextLogicData(this.wmKey, this.editText, this.maxLength);
        this.dialog.dismiss();
    }
}
