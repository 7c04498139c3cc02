/*
 * Contract between the camera code and a GL preview: lifecycle calls, frame delivery and snapshot
 * requests. In CameraPreview_23, render ignores its arguments, and setPreviewListener,
 * renderImage, onPreviewData and setPreviewSize have empty bodies.
 */
package com.tencent.zebra.camera.microrapid;

import android.hardware.Camera;

import com.valtetor.filter.QImage;

/** What the camera side tells a GL preview about the preview and its frames. */
public interface PreviewCallbacks {
    void setPreviewListener(PreviewListener listener);

    /** A converted frame to draw. */
    void render(QImage image, Camera camera);

    void renderImage(QImage image, int rotate);

    void onPreviewData(byte[] data, int width, int height);

    void setPreviewSize(int width, int height);

    void onPreviewStarted();

    void onPreviewRestarted();

    void pause();

    void resumePreview();

    /** The next drawn frame is snapped and handed to the module. */
    void requestSnapshot();
}
