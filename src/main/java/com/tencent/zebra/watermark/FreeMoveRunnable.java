/*
 * Decides, when the long-press delay ends, whether the watermark becomes draggable, based on the
 * pressing flag kept on the Watermark singleton.
 */
package com.tencent.zebra.watermark;

import com.tencent.zebra.ui.camera.CameraActivity;

/**
 * Runs on the main thread after a 500 ms press: unless the finger has been lifted meanwhile, the
 * watermark may now be dragged, which the phone confirms by a vibration and by dimming it.
 */
class FreeMoveRunnable implements Runnable {
    private static final float MOVING_ALPHA = 0.6f;
    final LongPressTask task;

    FreeMoveRunnable(LongPressTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The finger is already up, so the long press is cancelled and nothing is dimmed.
        if (!Watermark.getInstance().pressing) {
            Watermark.getInstance().longPressing = false;
            return;
        }
        // The flag is set before the vibration and dimming, so both only happen once dragging is
        // on.
        Watermark.getInstance().moveEnabled = true;
        CameraActivity.longClickVibrate(200);
        // The alpha of 0.6 dims the whole layout held by the task.
        task.layout.setAlpha(MOVING_ALPHA);
    }
}
