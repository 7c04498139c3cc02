/*
 * Chains two animations. The image view is shown while the first animation runs. When that
 * animation ends, the view is hidden and the layout starts the given in-animation set.
 */
package com.tencent.zebra.ui.camera;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class ViewFadeAnimationListener implements Animation.AnimationListener {
    private final AnimationSet inAnimSet;
    private final RelativeLayout rlayout;
    private final ImageView view;

    ViewFadeAnimationListener(ImageView imageView, RelativeLayout relativeLayout, AnimationSet animationSet) {
        this.view = imageView;
        this.rlayout = relativeLayout;
        this.inAnimSet = animationSet;
    }

    public void onAnimationStart(Animation animation) {
        // 0 is View.VISIBLE.
        this.view.setVisibility(0);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        // 8 is View.GONE, so the view takes no space while the layout animates in.
        this.view.setVisibility(8);
        this.rlayout.startAnimation(this.inAnimSet);
    }
}
