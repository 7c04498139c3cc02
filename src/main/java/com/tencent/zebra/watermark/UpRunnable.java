/*
 * Clears the long-press flag on the Watermark singleton and restores the watermark's full opacity.
 */
package com.tencent.zebra.watermark;

/**
 * Posted when a press on the watermark ends or is cancelled: the long press is over and the
 * watermark is shown fully opaque again.
 */
class UpRunnable implements Runnable {
    final WMRelativeLayout layout;

    UpRunnable(WMRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Cleared whether or not the long press had already begun.
        Watermark.getInstance().longPressing = false;
        Watermark.resetAlpha();
    }
}
