/*
 * Lets the keyboard's done or enter action commit a watermark text edit the same way the confirm
 * button does. The text goes to the activity's updateTextLogicData with the key and maxLength, and
 * then the dialog closes.
 */
package com.tencent.zebra.ui.camera;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.zebra.foundation.widget.StyleableDialog;

class TextEditDoneListener implements TextView.OnEditorActionListener {
    private final CameraActivity activity;
    private final StyleableDialog dialog;
    private final EditText editText;
    private final int maxLength;
    private final String wmKey;

    TextEditDoneListener(CameraActivity activity, String wmKey, EditText editText, int maxLength, StyleableDialog styleableDialog) {
        this.activity = activity;
        this.wmKey = wmKey;
        this.editText = editText;
        this.maxLength = maxLength;
        this.dialog = styleableDialog;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_ACTION_DONE and IME_NULL commit the text (IME_NULL also covers keyboard enter); any
        // other action is left unhandled by returning false.
        if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_NULL) {
            return false;
        }
        this.activity.updateTextLogicData(this.wmKey, this.editText, this.maxLength);
        this.dialog.dismiss();
        // Returning true marks the action as consumed, so the editor does not apply its default
        // handling.
        return true;
    }
}
