/*
 * Runnable from onFrame that calls render with nulls on the GL thread, which marks the preview
 * active and requests a draw.
 */
package com.tencent.zebra.camera.microrapid;

/** Runs on the GL thread: a preview frame arrived, so the next draw shows it. */
class PreviewFrameTask implements Runnable {
    final CameraPreview_23 preview;
    final byte[] data;

    PreviewFrameTask(CameraPreview_23 preview, byte[] data) {
        this.preview = preview;
        this.data = data;
    }

    @Override
    public void run() {
        preview.render(null, null);
    }
}
