/*
 * Does the same work as GalleryRefreshTask: under the module lock it passes lastSavedUri to
 * GalleryHelper.updateLatestPicture, and it skips the call until a picture has been saved.
 */
package com.tencent.zebra.camera.android;

import com.tencent.zebra.camera.util.GalleryHelper;

class GalleryUpdateTask implements Runnable {
    final CameraModule module;

    GalleryUpdateTask(CameraModule cameramodule) {
        this.module = cameramodule;
    }

    @Override
    public void run() {
        synchronized (this.module) {
            if (this.module.lastSavedUri != null) {
                GalleryHelper.updateLatestPicture(this.module.cameraHost.getCameraActivity(), this.module.lastSavedUri);
            }
        }
    }
}
