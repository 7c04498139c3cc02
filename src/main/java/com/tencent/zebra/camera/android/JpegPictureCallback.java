/*
 * Camera JPEG callback that finishes a capture. It sends 5104 to the event handler, marks the
 * capture done and logs shutter-to-display timings. It then rotates the JPEG and, for mirrored
 * front-camera shots, flips it before posting the bytes as message 5101 with the orientation read
 * from them. While the module is paused only the 5104 signal happens, and a null image at any
 * stage stops the work after an error is logged.
 */
package com.tencent.zebra.camera.android;

import android.hardware.Camera;
import android.location.Location;
import android.view.View;

import com.tencent.zebra.camera.DeviceSettings;
import com.tencent.zebra.camera.trace.TimeLogger;
import com.tencent.zebra.camera.log.CameraErrorLogger;

final class JpegPictureCallback implements Camera.PictureCallback {
    final CameraModule module;
    Location location;

    public JpegPictureCallback(CameraModule cameramodule, Location location) {
        this.module = cameramodule;
        this.location = location;
    }

    @Override
    public void onPictureTaken(byte[] jpegData, Camera camera) {
        TimeLogger.logTime("TIMELOG", "TIMELOG PhotoModule onPictureTaken start time = " + System.currentTimeMillis());
        if (this.module.eventHandler != null)
            module.eventHandler.sendEmptyMessage(5104);
        if (!this.module.paused) {
            this.module.jpegReceived = true;
            this.module.cameraUi.getProgressBar().setVisibility(View.GONE);
            this.module.onCaptureDone();
            this.module.captureState = 0;
            this.module.jpegCallbackTime = System.currentTimeMillis();
            // The timing baseline is the post-view callback when it has run, otherwise the raw
            // callback. For example, shutter 1000, post-view 1200 and JPEG 1500 give 200 ms and
            // 300 ms.
            if (this.module.postViewCallbackTime != 0) {
                this.module.shutterToPictureDisplayedTime = this.module.postViewCallbackTime - this.module.shutterCallbackTime;
                this.module.pictureDisplayedToJpegCallbackTime = this.module.jpegCallbackTime - this.module.postViewCallbackTime;
            } else {
                this.module.shutterToPictureDisplayedTime = this.module.rawCallbackTime - this.module.shutterCallbackTime;
                this.module.pictureDisplayedToJpegCallbackTime = this.module.jpegCallbackTime - this.module.rawCallbackTime;
            }
            CameraErrorLogger.info("TencentModule", "mPictureDisplayedToJpegCallbackTime = " + this.module.pictureDisplayedToJpegCallbackTime + "ms");
            if (jpegData == null) {
                CameraErrorLogger.error(this, "onPictureTaken jpegData is null");
                return;
            }
            // The device orientation is reduced modulo 360 before use, so 450 becomes 90.
            int degree = AppInitializer.getJpegRotation(this.module.cameraId, this.module.orientation % 360);
            if (degree != 0) {
                try {
                    // On out-of-memory the event handler gets 5005 and the unrotated bytes are
                    // kept, because jpegData is reassigned only when rotation returns.
                    jpegData = AppInitializer.rotateJpeg(jpegData, degree % 360);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    if (this.module.eventHandler != null) {
                        this.module.eventHandler.sendEmptyMessage(5005);
                    }
                }
                if (jpegData == null) {
                    CameraErrorLogger.error(this, "onPictureTaken1 jpegData is null");
                    return;
                }
            }
            // Mirroring needs a front camera, the mirror setting switched on and module support;
            // the flip uses the orientation read from the already rotated bytes.
            if (CameraDeviceManager.isFrontCamera(this.module.cameraId) && DeviceSettings.getInstance().isMirrorEnabled() && this.module.isMirrorSupported()) {
                jpegData = AppInitializer.flipJpeg(jpegData, CameraOrientationHelper.getOrientation(jpegData));
                if (jpegData == null) {
                    CameraErrorLogger.error(this, "onPictureTaken1 jpegData is null");
                    return;
                }
            }
            this.module.parameters.getPictureSize();
            int orientation = CameraOrientationHelper.getOrientation(jpegData);
            // Message 5101 carries the orientation in arg1 and the final JPEG bytes in obj.
            if (this.module.eventHandler != null)
                module.eventHandler.sendMessage(module.eventHandler.obtainMessage(5101, orientation, 0, jpegData));

            // Time spent in this callback since jpegCallbackTime was stamped above.
            this.module.jpegCallbackFinishTime = System.currentTimeMillis() - this.module.jpegCallbackTime;
            CameraErrorLogger.info("TencentModule", "mJpegCallbackFinishTime = " + this.module.jpegCallbackFinishTime + "ms");
        }
    }
}
