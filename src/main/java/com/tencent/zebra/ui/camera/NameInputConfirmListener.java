/*
 * Confirms the long-text input dialog. It trims the entered text, cuts it to the holder's limit
 * and saves it as the current sid text. It also puts the text into the watermark dictionary under
 * the holder's key with "_$SUF$_" appended, then refreshes the watermark. Finally it closes this
 * input dialog and the holder's dialog.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.widget.EditText;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.foundation.widget.StyleableDialog;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebrasdk.R;

class NameInputConfirmListener implements View.OnClickListener {

    NameInputConfirmListener(
            final EditLongTextClickListener dialogHolder,
            final EditText input,
            final StyleableDialog dialog
    ) {
        super();
        this.dialogHolder = dialogHolder;
        this.input = input;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        String text = input.getText().toString().trim();
        // toString().trim() never yields null, so only the length check matters. Example: a limit
        // of 10 and 14 trimmed characters keeps the first 10.
        if ((text != null) && (text.length() > dialogHolder.limitHolder.maxLength)) {
            text = text.substring(0, dialogHolder.limitHolder.maxLength);
        }
        DataManager.getInstance().setCurrentSidText(text);
        WaterMarkDictionary.getInstance()
                .putDefault(dialogHolder.wmKey, text + "_$SUF$_");
        Watermark.getInstance().refreshData();
        dialog.dismiss();
        // The window animation is set before dismiss so it applies to the closing of the holder's
        // dialog.
        dialogHolder.dialog.getWindow()
                .setWindowAnimations(R.style.zebra_animRightInAndOut);
        dialogHolder.dialog.dismiss();
    }

    final EditLongTextClickListener dialogHolder;
    final EditText input;
    final StyleableDialog dialog;
}
