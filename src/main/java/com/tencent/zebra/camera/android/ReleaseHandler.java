/*
 * Handler tied to the given looper that turns a message with code 1 into a release on the device
 * manager; every other code is ignored.
 */
package com.tencent.zebra.camera.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs the delayed release (message 1) of the kept camera on the holder's own thread. */
class ReleaseHandler extends Handler {
    private final CameraDeviceManager manager;

    ReleaseHandler(CameraDeviceManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only code 1 triggers a release, so a sender must use that value.
        if (msg.what == 1) {
            manager.release();
        }
    }
}
