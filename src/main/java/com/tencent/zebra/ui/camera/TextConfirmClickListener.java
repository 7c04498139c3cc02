package com.tencent.zebra.ui.camera;

import android.view.View;
import android.widget.EditText;

import com.tencent.zebra.foundation.widget.CameraDialog;

class TextConfirmClickListener implements View.OnClickListener {
    private final CameraActivity activity;
    private final CameraDialog dialog;
    private final EditText editText;
    private final int maxLength;
    private final String wmKey;

    TextConfirmClickListener(CameraActivity activity, String str, EditText editText, int i, CameraDialog cameraDialog) {
        this.activity = activity;
        this.wmKey = str;
        this.editText = editText;
        this.maxLength = i;
        this.dialog = cameraDialog;
    }

    /**
     * Same commit as the editor-action path: store the text within maxLength, then close.
     */
    public void onClick(View v) {
        this.activity.updateTextLogicData(this.wmKey, this.editText, this.maxLength);
        this.dialog.dismiss();
    }
}
