/*
 * Saves the EditText's text as the default value for the key in WaterMarkDictionary, refreshes the
 * watermark data and closes the dialog.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.widget.EditText;

import com.tencent.zebra.foundation.widget.StyleableDialog;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebra.watermark.Watermark;

class SaveTextClickListener implements View.OnClickListener {
    private final CameraActivity activity;
    private final StyleableDialog dialog;
    private final EditText editText;
    private final String key;

    SaveTextClickListener(CameraActivity activity, String key, EditText editText, StyleableDialog styleableDialog) {
        this.activity = activity;
        this.key = key;
        this.editText = editText;
        this.dialog = styleableDialog;
    }

    public void onClick(View v) {
        // The text is stored as typed, with no trim, no length cut and no _$SUF$_ suffix, unlike
        // the long-text confirm path.
        WaterMarkDictionary.getInstance().putDefault(this.key, this.editText.getText().toString());
        Watermark.getInstance().refreshData();
        this.dialog.dismiss();
    }
}
