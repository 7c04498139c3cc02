/*
 * Points the gallery's latest picture at the module's last saved URI, if there is one. It holds
 * the module lock, which PhotoSaveThread also takes when it sets that URI.
 */
package com.tencent.zebra.camera.android;

import com.tencent.zebra.camera.util.GalleryHelper;

class GalleryRefreshTask implements Runnable {
    final CameraModule module;

    GalleryRefreshTask(CameraModule cameramodule) {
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
