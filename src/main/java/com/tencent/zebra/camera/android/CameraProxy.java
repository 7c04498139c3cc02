/*
 * Forwards every call unchanged to one open android.hardware.Camera, so the module reaches the
 * device only through this type. The only exception is the PreviewSurface overload, which does
 * nothing. The device is fixed at construction and never swapped.
 */
package com.tencent.zebra.camera.android;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The open camera device as the module uses it: a thin wrapper of android.hardware.Camera that
 * tests can replace through CameraDeviceManager.setMockCameras.
 */
public class CameraProxy {
    /**
     * The one device that every method forwards to; a different device needs a new proxy.
     */
    private final Camera camera;

    public CameraProxy(Camera camera) {
        this.camera = camera;
    }

    public void release() {
        // The field is not cleared, so any later call still reaches the released Camera.
        camera.release();
    }

    public void reconnect() throws IOException {
        // Takes the device lock back; an IOException means the device could not be regained.
        camera.reconnect();
    }

    /**
     * Returns the driver's current settings; changes take effect only once they are passed back
     * through setParameters.
     */
    public Camera.Parameters getParameters() {
        return camera.getParameters();
    }

    public void setParameters(Camera.Parameters parameters) {
        camera.setParameters(parameters);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopPreview() {
        camera.stopPreview();
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        // The holder's surface becomes the target of the preview frames the device draws itself.
        camera.setPreviewDisplay(holder);
    }

    /**
     * A GL preview surface draws the frames it gets through the preview callback, so the device
     * keeps the display it was given as a SurfaceHolder; there is nothing to attach for it.
     */
    public void setPreviewDisplay(PreviewSurface surface) throws IOException {
    }

    public void setDisplayOrientation(int degrees) {
        camera.setDisplayOrientation(degrees);
    }

    public void addCallbackBuffer(byte[] buffer) {
        // Queues one buffer for the next preview frame. It must hold a whole frame at the current
        // preview size and format.
        camera.addCallbackBuffer(buffer);
    }

    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        // Frames reach the callback only while queued buffers remain, so each used buffer has to
        // be queued again through addCallbackBuffer.
        camera.setPreviewCallbackWithBuffer(callback);
    }

    public void setErrorCallback(Camera.ErrorCallback callback) {
        camera.setErrorCallback(callback);
    }

    public void setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback callback) {
        camera.setAutoFocusMoveCallback(callback);
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        // The result arrives later through the callback; cancelAutoFocus stops a focus still
        // running.
        camera.autoFocus(callback);
    }

    public void cancelAutoFocus() {
        camera.cancelAutoFocus();
    }

    /** Shutter, raw and JPEG callbacks; the device gets no postview callback. */
    public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        camera.takePicture(shutter, raw, jpeg);
    }

    public boolean enableShutterSound(boolean enabled) {
        // False means the device cannot turn the shutter sound off.
        return camera.enableShutterSound(enabled);
    }
}
