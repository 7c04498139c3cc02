/*
 * Opens the local photo picker from the camera screen when the current state allows it.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;

class LocalPhotoClickListener implements View.OnClickListener {
	
	private CameraActivity activity;
	
	LocalPhotoClickListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
        // The button is made unclickable before the check, so it stays disabled even when the
        // condition fails and no picker opens.
        activity.mLeftBottomButton.setClickable(false);
        // Proceeds in preview state, when mIsDownStrategy is set, or whenever the current module
        // is not busy.
        if (activity.currentState == CameraActivity.STATE_PREVIEW || activity.mIsDownStrategy || !activity.mCurrentModule.isBusy()) {
		    activity.setCurrentViewState(CameraActivity.STATE_SELECT_CROP_VIEW);
		    activity.saveTimeClockTime();
			activity.gotoSelectLocalPhotoActivity(CameraActivity.CHOOSE_PICTURE);	// 跳转到选择本地图片界面
        }
	}
}
