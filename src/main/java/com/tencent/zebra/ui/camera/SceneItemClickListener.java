/*
 * Handles a tap on a scene row with no icon-cache check, so every in-range row responds. The row's
 * value2 text, or the position plus one when that text is empty, becomes the dictionary default
 * and fallback text under keys[0]. The dialog is then closed and the watermark refreshed.
 */
package com.tencent.zebra.ui.camera;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.foundation.widget.StyleableDialog;
import com.tencent.zebra.util.data.database.ValueHolder;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WaterMarkDictionary;

import java.util.ArrayList;

class SceneItemClickListener implements AdapterView.OnItemClickListener {

    SceneItemClickListener(
            final CameraActivity activity,
            final ArrayList scenes,
            final String[] keys,
            final StyleableDialog dialog
    ) {
        super();
        this.activity = activity;
        this.scenes = scenes;
        this.keys = keys;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position must be a valid index into scenes, otherwise ArrayList.get throws.
        ValueHolder mLocationTypeVh = (ValueHolder) scenes.get(position);
        String value;
        if (TextUtils.isEmpty(mLocationTypeVh.getValue2Text())) {
            // Example: tapping the first row (position 0) of a scene with no value2 text stores
            // "1".
            value = String.valueOf(position + 1);
        } else {
            value = mLocationTypeVh.getValue2Text();
        }
        WaterMarkDictionary.getInstance().putDefault(keys[0], value);
        Logger.log(
                CameraActivity.TAG,
                "saveChosenSceneId result, value = " + keys[0] + " : " + value
        );
        // The same value goes to both the dictionary and DataManager, keyed by the first entry of
        // keys. The keys array must not be empty.
        DataManager.getInstance().setFallbackText(keys[0], value);
        dialog.dismiss();
        Watermark.getInstance().refreshData();
    }

    final CameraActivity activity;
    final ArrayList scenes;
    final String[] keys;
    final StyleableDialog dialog;
}
