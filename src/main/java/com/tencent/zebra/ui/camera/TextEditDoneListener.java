package com.tencent.zebra.ui.camera;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.zebra.foundation.widget.StyleableDialog;

class TextEditDoneListener implements TextView.OnEditorActionListener {
    private final CameraActivity activity;
    private final StyleableDialog dialog;
    private final EditText editText;
    private final int maxLength;
    private final String wmKey;

    TextEditDoneListener(CameraActivity activity, String str, EditText editText, int i, StyleableDialog styleableDialog) {
        this.activity = activity;
        this.wmKey = str;
        this.editText = editText;
        this.maxLength = i;
        this.dialog = styleableDialog;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Action ids 6 and 0 commit the text (0 also covers keyboard enter); any other action is
        // left unhandled by returning false.
        if (actionId != 6 && actionId != 0) {
            return false;
        }
        this.activity.updateTextLogicData(this.wmKey, this.editText, this.maxLength);
        this.dialog.dismiss();
        return true;
    }
}
