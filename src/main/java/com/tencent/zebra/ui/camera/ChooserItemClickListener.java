/*
 * Applies a pick from a watermark text chooser list. The chosen text is stored as the default for
 * the watermark key, the watermark data is refreshed and the dialog closes.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.zebra.foundation.widget.StyleableDialog;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebra.watermark.Watermark;

import java.util.List;

class ChooserItemClickListener implements AdapterView.OnItemClickListener {
    private final CameraActivity activity;
    private final StyleableDialog dialog;
    private final List list;
    private final String wmKey;

    ChooserItemClickListener(CameraActivity activity, List list, String wmKey, StyleableDialog styleableDialog) {
        this.activity = activity;
        this.list = list;
        this.wmKey = wmKey;
        this.dialog = styleableDialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 does nothing. List rows are offset by one, so position 3 reads list element
        // 2.
        if (position > 0) {
            String text = (String) this.list.get(position - 1);
            Logger.info(CameraActivity.TAG, "onItemClick, position:" + position + "|text:" + text);
            // The value is stored with the _$SUF$_ marker appended, the same form that
            // LongTextConfirmClickListener writes to settings.
            WaterMarkDictionary.getInstance().putDefault(this.wmKey, text + "_$SUF$_");
            Watermark.getInstance().refreshData();
            this.dialog.dismiss();
        }
    }
}
