/*
 * Makes the camera root view inside the activity's frame visible, without logging; a missing view
 * leaves everything unchanged.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;

import com.tencent.zebrasdk.R;

class ShowFrameRunnable implements Runnable {
	
	private CameraActivity activity;
	ShowFrameRunnable(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		final View mainView = activity.mFrame.findViewById(R.id.camera_app_root);
        if (null != mainView)
        	mainView.setVisibility(View.VISIBLE);
	}

}
