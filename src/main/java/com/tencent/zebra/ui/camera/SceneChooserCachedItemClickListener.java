/*
 * Handles a tap in a scene chooser whose thumbnails sit in an LruCache keyed by position. The
 * picked record's name becomes the scene value for the first watermark key and is saved in
 * settings and in the account. The dialog then closes, the renderer refreshes and the cache is
 * emptied.
 */
package com.tencent.zebra.ui.camera;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.zebra.foundation.widget.CameraDialog;
import com.tencent.zebra.logic.account.AccountManager;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.PhotoRecord;
import com.tencent.zebra.watermark.BitmapRenderer;
import com.tencent.zebra.watermark.SettingsManager;

import java.util.ArrayList;

class SceneChooserCachedItemClickListener implements AdapterView.OnItemClickListener {
    private final CameraActivity activity;
    private final LruCache bmpCache;
    private final CameraDialog dialog;
    private final ArrayList list;
    private final String[] wm_keys;

    SceneChooserCachedItemClickListener(CameraActivity activity, ArrayList arrayList, LruCache lruCache, String[] strArr, CameraDialog cameraDialog) {
        this.activity = activity;
        this.list = arrayList;
        this.bmpCache = lruCache;
        this.wm_keys = strArr;
        this.dialog = cameraDialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps are ignored for positions past the end of the list or whose bitmap is not yet
        // cached, so rows that have not loaded can't be chosen.
        if (position < this.list.size() && ((Bitmap) this.bmpCache.get(Integer.valueOf(position))) != null) {
            String chosenSceneName;
            PhotoRecord photoRecord = (PhotoRecord) this.list.get(position);
            // A record without a name falls back to its 1-based position. For example, an unnamed
            // record at position 2 is saved as "3".
            if (TextUtils.isEmpty(photoRecord.getName())) {
                chosenSceneName = "" + (position + 1);
            } else {
                chosenSceneName = photoRecord.getName();
            }
            // Only the first key in wm_keys is written.
            String wmKey = this.wm_keys[0];
            SettingsManager.getInstance().putString(wmKey, chosenSceneName);
            Logger.info(CameraActivity.TAG, "saveChosenSceneId result, value = " + wmKey + " : " + chosenSceneName);
            AccountManager.getInstance().saveChosenSceneId(wmKey, chosenSceneName);
            this.dialog.dismiss();
            BitmapRenderer.getInstance().refresh();
            // Once the chooser is closed, every cached thumbnail is evicted to free its bitmap.
            if (this.bmpCache != null) {
                this.bmpCache.evictAll();
            }
        }
    }
}
