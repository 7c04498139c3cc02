package com.tencent.zebra.ui.camera;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.zebra.foundation.widget.CameraDialog;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.BitmapRenderer;
import com.tencent.zebra.watermark.SettingsManager;

import java.util.List;

class ChooserItemClickListener implements AdapterView.OnItemClickListener {
    private final CameraActivity activity;
    private final CameraDialog dialog;
    private final List list;
    private final String wmKey;

    ChooserItemClickListener(CameraActivity activity, List list, String str, CameraDialog cameraDialog) {
        this.activity = activity;
        this.list = list;
        this.wmKey = str;
        this.dialog = cameraDialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is not a list entry, so item at position p maps to list index p-1.
        if (position > 0) {
            String text = (String) this.list.get(position - 1);
            Logger.info(CameraActivity.TAG, "onItemClick, position:" + position + "|text:" + text);
            SettingsManager.getInstance().putString(this.wmKey, text + "_$SUF$_");
            BitmapRenderer.getInstance().refresh();
            this.dialog.dismiss();
        }
    }
}
