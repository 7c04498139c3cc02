/*
 * Runnable from setFilter that does the swap on the GL thread: the old program is cleared, the
 * field switched, the new program set up with the preview's current flag, and a draw requested so
 * the new filter shows without waiting for a frame.
 */
package com.tencent.zebra.camera.microrapid;

import com.valtetor.filter.BaseFilterTool;

/** Runs on the GL thread: takes down the old filter's program and sets up the new one. */
class FilterSwitchTask implements Runnable {
    final CameraPreview_23 preview;
    final BaseFilterTool oldTool;
    final BaseFilterTool newTool;

    FilterSwitchTask(CameraPreview_23 preview, BaseFilterTool oldTool, BaseFilterTool newTool) {
        this.preview = preview;
        this.oldTool = oldTool;
        this.newTool = newTool;
    }

    @Override
    public void run() {
        if (oldTool != null) {
            oldTool.ClearGLSL();
        }
        preview.filterTool = newTool;
        if (newTool != null) {
            newTool.ApplyGLSLFilter(preview.filterEnabled, true, true);
        }
        preview.requestRender();
    }
}
