/*
 * Makes the camera root view inside the activity's frame visible and logs it, doing nothing when
 * the frame has no such view.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

class ShowCameraRunnable implements Runnable {
	
	private CameraActivity activity;
	ShowCameraRunnable(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void run() {
        final View mainView = activity.mFrame.findViewById(R.id.camera_app_root);
        // findViewById returns null when that id is absent from the frame's layout.
        if (null != mainView) {
            Logger.i("CameraActivity", "Show Camera!!!");
            mainView.setVisibility(View.VISIBLE);
        }
    }

}
