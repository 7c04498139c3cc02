package com.tencent.zebra.ui.camera;

import android.view.View;
import android.widget.EditText;

import com.tencent.zebra.foundation.widget.CameraDialog;
import com.tencent.zebra.watermark.BitmapRenderer;
import com.tencent.zebra.watermark.SettingsManager;

class SaveTextClickListener implements View.OnClickListener {
    private final CameraActivity activity;
    private final CameraDialog dialog;
    private final EditText editText;
    private final String key;

    SaveTextClickListener(CameraActivity activity, String str, EditText editText, CameraDialog cameraDialog) {
        this.activity = activity;
        this.key = str;
        this.editText = editText;
        this.dialog = cameraDialog;
    }

    /**
     * Stores the raw text under the key, then redraws the watermark before closing.
     */
    public void onClick(View v) {
        SettingsManager.getInstance().putString(this.key, this.editText.getText().toString());
        BitmapRenderer.getInstance().refresh();
        this.dialog.dismiss();
    }
}
