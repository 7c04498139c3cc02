/*
 * Queued by pause: clears the filter program if one is set, then tears down the native renderer.
 * onSurfaceChanged is where both are set up again.
 */
package com.tencent.zebra.camera.microrapid;

import com.valtetor.filter.GLSLRender;

/** Runs on the GL thread when the preview pauses: frees the filter program and the renderer. */
class ReleaseTask implements Runnable {
    final CameraPreview_23 preview;

    ReleaseTask(CameraPreview_23 preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        if (preview.filterTool != null) {
            preview.filterTool.ClearGLSL();
        }
        GLSLRender.nativeCleanUp();
    }
}
