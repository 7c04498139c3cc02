/*
 * Rotates the shown photo by 90 degrees per click, then rebuilds the watermark layout for the new
 * shot orientation. Nothing happens while the activity has no photo image.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;

import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WatermarkDataManager;

class RotatePhotoClickListener implements View.OnClickListener
{
    final CameraActivity activity;

    RotatePhotoClickListener (CameraActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick (View v)
    {
        if (activity.mPhotoImage != null)
        {
            activity.rotatePhotoImage(90);
            activity.mBtnRotateOrientation += 90;
            // The angle cycles 0, 90, 180, 270, 0; from 270, (270 + 90) % 360 = 0.
            activity.mBtnRotateOrientation = activity.mBtnRotateOrientation % 360;

            // The dimensions are read after the rotate call. With mOrientationStatus 0 and an
            // image 3000 wide and 4000 high, height exceeds width, so the shot orientation is 0;
            // with status 90 it would be 90.
            if ((activity.mOrientationStatus == 90) || (activity.mOrientationStatus == 270))
            {
                activity.mShotOrientation = activity.mPhotoImage.getHeight() > activity.mPhotoImage.getWidth() ? 90
                        : 0;
            }
            else
            {
                activity.mShotOrientation = activity.mPhotoImage.getHeight() > activity.mPhotoImage.getWidth() ? 0
                        : 90;
            }
            // Cached watermark handlers are dropped before the new orientation is applied and the
            // data refreshed.
            WatermarkDataManager.getInstance().clearHandlers();

            Watermark.getInstance().setFlipEnabled(false);
            Watermark.getInstance().layoutScale = activity.mShotOrientation;
            Watermark.getInstance().applyOrientation(activity.mShotOrientation);

            CameraActivity.refreshData(); // 刷新相片或水印
        }
    }
}
