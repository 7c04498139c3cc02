/*
 * Slides the activity's top bar vertically by copying each animation frame's Float value into its
 * Y translation.
 */
package com.tencent.zebra.ui.camera;

import android.animation.ValueAnimator;

class TopBarSlideListener implements ValueAnimator.AnimatorUpdateListener {
	
	private CameraActivity activity;
	
	TopBarSlideListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Needs a float-valued animator for this cast.
        activity.mTopBar.setTranslationY(((Float) animation.getAnimatedValue()).floatValue());
    }
}
