/*
 * Runnable that refreshes the module's camera UI when run.
 */
package com.tencent.zebra.camera.android;

class UiUpdateTask implements Runnable {
    final CameraModule module;

    UiUpdateTask(CameraModule cameramodule) {
        this.module = cameramodule;
    }

    @Override
    public void run() {
        this.module.cameraUi.refresh();
    }
}
