package com.tencent.zebra.camera.microrapid;

import com.valtetor.filter.BaseFilterTool;

/**
 * Runs on the GL thread: takes down the filter the preview holds when the task runs (an earlier
 * queued switch may have changed it) and sets up the new one.
 */
class FilterSwitchTask implements Runnable {
    final CameraPreview_23 preview;
    final BaseFilterTool newTool;

    FilterSwitchTask(CameraPreview_23 preview, BaseFilterTool newTool) {
        this.preview = preview;
        this.newTool = newTool;
    }

    @Override
    public void run() {
        if (preview.filterTool != null) {
            preview.filterTool.ClearGLSL();
        }
        preview.filterTool = newTool;
        if (newTool != null) {
            newTool.ApplyGLSLFilter(preview.filterEnabled, true, true);
        }
        preview.requestRender();
    }
}
