/*
 * Works directly on the camera activity's shared fields. It detaches the bitmap from the image
 * view first, so the view no longer holds it when it is recycled.
 */
package com.tencent.zebra.ui.camera;

/**
 * Drops the preview photo: the preview view lets go of it and the bitmap is recycled.
 */
class ReleaseResRunnable implements Runnable {
    final CameraActivity activity;

    ReleaseResRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mPreviewImageView != null) {
            activity.mPreviewImageView.setImageBitmap(null);
        }
        if ((activity.mPhotoImage != null) && (!activity.mPhotoImage.isRecycled())) {
            activity.mPhotoImage.recycle();
        }
        // Cleared even when the bitmap was already recycled, so later null checks see no photo.
        activity.mPhotoImage = null;
    }
}
