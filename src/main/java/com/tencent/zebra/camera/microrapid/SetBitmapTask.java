/*
 * Runnable from setSnapshot: renderBitmap with rotation 0 writes into and returns the same bitmap,
 * which goes to the listener if one is set.
 */
package com.tencent.zebra.camera.microrapid;

import android.graphics.Bitmap;

/** Runs on the GL thread: draws a captured bitmap through the filter and hands it to the module. */
class SetBitmapTask implements Runnable {
    final CameraPreview_23 preview;
    final Bitmap bitmap;

    SetBitmapTask(CameraPreview_23 preview, Bitmap bitmap) {
        this.preview = preview;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Bitmap filtered = preview.renderBitmap(bitmap, 0);
        // Read again here, on the GL thread, so the task does not rely on the listener present
        // when it was queued.
        if (preview.listener != null) {
            preview.listener.onBitmapReady(filtered);
        }
    }
}
