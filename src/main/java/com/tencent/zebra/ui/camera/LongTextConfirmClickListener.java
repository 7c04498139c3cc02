/*
 * Confirms a long-text edit. The trimmed text is cut to the limit holder's state length and saved
 * both as the account's long text and under the watermark key in settings. The renderer then
 * refreshes, and both the edit dialog and the outer chooser dialog close.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.widget.EditText;

import com.tencent.zebra.foundation.widget.CameraDialog;
import com.tencent.zebra.logic.account.AccountManager;
import com.tencent.zebra.watermark.BitmapRenderer;
import com.tencent.zebra.watermark.SettingsManager;
import com.tencent.zebrasdk.R;

class LongTextConfirmClickListener implements View.OnClickListener {
    private final EditLongTextClickListener listener;
    private final CameraDialog aDialog;
    private final EditText editText;

    LongTextConfirmClickListener(EditLongTextClickListener editLongTextClickListener, EditText editText, CameraDialog cameraDialog) {
        this.listener = editLongTextClickListener;
        this.editText = editText;
        this.aDialog = cameraDialog;
    }

    public void onClick(View v) {
        String text = this.editText.getText().toString().trim();
        // The cut length is state, not maxLength. For example, with state 20 a 25-character entry
        // keeps its first 20 characters.
        if (!(text == null || text.length() <= this.listener.limitHolder.state)) {
            text = text.substring(0, this.listener.limitHolder.state);
        }
        AccountManager.getInstance().setLongText(text);
        // The settings value carries the _$SUF$_ suffix, while the account copy is stored without
        // it.
        SettingsManager.getInstance().putString(this.listener.wmKey, text + "_$SUF$_");
        BitmapRenderer.getInstance().refresh();
        this.aDialog.dismiss();
        // The outer dialog gets the slide animation before it is dismissed, so it animates out.
        this.listener.dialog.getWindow().setWindowAnimations(R.style.zebra_animRightInAndOut);
        this.listener.dialog.dismiss();
    }
}
