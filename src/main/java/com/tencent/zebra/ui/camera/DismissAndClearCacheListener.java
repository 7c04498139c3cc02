/*
 * Dismisses a dialog and then empties the bitmap LruCache passed in, so its cached bitmaps are
 * released once the dialog closes.
 */
package com.tencent.zebra.ui.camera;

import android.support.v4.util.LruCache;
import android.view.View;

import com.tencent.zebra.foundation.widget.StyleableDialog;

class DismissAndClearCacheListener implements View.OnClickListener {
    private final LruCache bmpCache;
    private final CameraActivity activity;
    private final StyleableDialog dialog;

    DismissAndClearCacheListener(CameraActivity activity, StyleableDialog styleableDialog, LruCache lruCache) {
        this.activity = activity;
        this.dialog = styleableDialog;
        this.bmpCache = lruCache;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        // A null cache is allowed. In that case only the dismiss happens.
        if (this.bmpCache != null) {
            this.bmpCache.evictAll();
        }
    }
}
