/*
 * Idle handler that prepares image storage when the message queue goes idle; returning false
 * removes it after that single run.
 */
package com.tencent.zebra.camera.android;

import android.os.MessageQueue;

class CameraIdleHandler implements MessageQueue.IdleHandler {
    final CameraModule module;

    CameraIdleHandler(CameraModule cameramodule) {
        this.module = cameramodule;
    }

    @Override
    public boolean queueIdle() {
        ImageStorage.prepareStorage();
        return false;
    }
}
