/*
 * Camera autofocus callback that measures the focus run against the module's focusStartTime and
 * passes the result to the focus manager. A result in under 500 ms is deferred by 1500 ms as
 * message 28, and MainMessageHandler later performs the same IDLE-then-onAutoFocus step. A slower
 * result is handled at once, after any pending 28 is dropped. Callbacks that arrive while the
 * module is paused are ignored.
 */
package com.tencent.zebra.camera.android;

import android.hardware.Camera;
import android.os.Message;

import com.tencent.zebra.camera.log.CameraErrorLogger;

final class AutoFocusListener implements Camera.AutoFocusCallback {
    final CameraModule module;

    AutoFocusListener(CameraModule cameramodule) {
        this.module = cameramodule;
    }

    @Override
    public void onAutoFocus(boolean focused, Camera camera) {
        if (!this.module.paused) {
            this.module.autoFocusTime = System.currentTimeMillis() - this.module.focusStartTime;
            CameraErrorLogger.debug("TencentModule", "mAutoFocusTime = " + this.module.autoFocusTime + "ms");
            if (this.module.autoFocusTime < 500) {
                Message msg = new Message();
                msg.what = 28;
                msg.arg1 = focused ? 1 : 0;
                this.module.mainHandler.sendMessageDelayed(msg, 1500);
            } else {
                if (this.module.mainHandler.hasMessages(28)) {
                    this.module.mainHandler.removeMessages(28);
                }
                this.module.setCameraState(CameraModule.IDLE);
                this.module.focusManager.onAutoFocus(focused, this.module.shutterButton.isPressed());
            }
        }
    }
}
