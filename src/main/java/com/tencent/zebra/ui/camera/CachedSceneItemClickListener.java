/*
 * Handles a tap on a scene in the picker dialog, but only when the position is inside the scene
 * list and that position already has an icon bitmap in the LRU cache. It picks the scene's value2
 * text, or the position plus one when that is empty, and stores it under keys[0] as the dictionary
 * default and as the fallback text. It then closes the dialog and refreshes the watermark.
 */
package com.tencent.zebra.ui.camera;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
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

class CachedSceneItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    CachedSceneItemClickListener(
            final CameraActivity activity,
            final ArrayList scenes,
            final LruCache sceneCache,
            final String[] keys,
            final StyleableDialog dialog
    ) {
        super();
        this.activity = activity;
        this.scenes = scenes;
        this.cache = sceneCache;
        this.keys = keys;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 图标尚未加载成功的条目不响应点击
        if (position < scenes.size()) {
            // The cache is keyed by list position, matching the key DownloadIconTask uses when it
            // puts a finished icon, so a row whose icon never loaded yields null and the tap is
            // ignored.
            Bitmap iconBitmap = (Bitmap) cache.get(position);
            if (iconBitmap != null) {
                ValueHolder mLocationTypeVh = (ValueHolder) scenes.get(position);
                String value;
                if (TextUtils.isEmpty(mLocationTypeVh.getValue2Text())) {
                    // Example: tapping the third row (position 2) of a scene with empty value2
                    // text stores "3".
                    value = "" + (position + 1);
                } else {
                    value = mLocationTypeVh.getValue2Text();
                }
                WaterMarkDictionary.getInstance().putDefault(keys[0], value);
                Logger.log(CameraActivity.TAG,
                        "saveChosenSceneId result, value = " + keys[0] + " : " + value);
                DataManager.getInstance().setFallbackText(keys[0], value);
                dialog.dismiss();
                Watermark.getInstance().refreshData();
                if (cache != null) {
                    // Clearing every icon means no row accepts another tap until icons are put
                    // into the cache again.
                    cache.evictAll();
                }
            }
        }
    }

    final CameraActivity activity;
    final ArrayList scenes;
    final android.support.v4.util.LruCache cache;
    final String[] keys;
    final StyleableDialog dialog;
}
