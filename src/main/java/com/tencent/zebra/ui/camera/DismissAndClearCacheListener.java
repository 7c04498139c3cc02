package com.tencent.zebra.ui.camera;

import android.support.v4.util.LruCache;
import android.view.View;

import com.tencent.zebra.foundation.widget.CameraDialog;

class DismissAndClearCacheListener implements View.OnClickListener {
    private final LruCache bmpCache;
    private final CameraActivity activity;
    private final CameraDialog dialog;

    DismissAndClearCacheListener(CameraActivity activity, CameraDialog cameraDialog, LruCache lruCache) {
        this.activity = activity;
        this.dialog = cameraDialog;
        this.bmpCache = lruCache;
    }

    /**
     * Closing also empties the bitmap cache when one was given.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.bmpCache != null) {
            this.bmpCache.evictAll();
        }
    }
}
