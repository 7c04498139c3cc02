/*
 * Slides the activity's bottom bar vertically by copying each animation frame's value into its Y
 * translation, in pixels.
 */
package com.tencent.zebra.ui.camera;

import android.animation.ValueAnimator;

class BottomBarSlideListener implements ValueAnimator.AnimatorUpdateListener {

	private CameraActivity activity;
	BottomBarSlideListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Requires a float-valued animator, or the cast fails.
        activity.mBottomBar.setTranslationY(((Float) animation.getAnimatedValue()).floatValue());
    }
}
