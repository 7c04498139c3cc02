/*
 * Rotates the visible preview image by a quarter turn, then re-applies the shot orientation to the
 * watermark and refreshes its data.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;

import com.tencent.zebra.watermark.Watermark;

class RotatePreviewRunnable implements Runnable {
	
	private CameraActivity activity;
	RotatePreviewRunnable(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.mPreviewImageView != null && activity.mPreviewImageView.getVisibility() == View.VISIBLE) {
			// Direction depends on whether shot orientation equals orientation status: shot 90 and
			// status 90 gives +90, shot 0 and status 0 gives -90, shot 90 and status 0 gives -90.
			if (activity.mShotOrientation == activity.mOrientationStatus) { // 翻转图形
				int rotateTo = (activity.mShotOrientation == 90) ? 90 : -90;
				
				activity.rotatePhotoImage(rotateTo);
			} else {
				int rotateTo = (activity.mShotOrientation == 90) ? -90 : 90;
				
				activity.rotatePhotoImage(rotateTo);
			}
			
			// The watermark gets the shot orientation before the refresh, so its pages redraw
			// with the new value.
			Watermark.getInstance().layoutScale = activity.mShotOrientation;
			Watermark.getInstance().applyOrientation(activity.mShotOrientation);
			// Refresh errors are printed and ignored, so the image rotation still stands.
			try {
				Watermark.getInstance().refreshData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
