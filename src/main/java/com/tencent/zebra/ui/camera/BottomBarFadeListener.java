/*
 * Fades the activity's bottom bar by copying each animation frame's value into its alpha.
 */
package com.tencent.zebra.ui.camera;

import android.animation.ValueAnimator;

class BottomBarFadeListener implements ValueAnimator.AnimatorUpdateListener {
	
	private CameraActivity activity;
	BottomBarFadeListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator; any other value type throws ClassCastException
        // here.
        activity.mBottomBar.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
    }
}
