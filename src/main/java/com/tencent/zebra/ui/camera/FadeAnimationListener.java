/*
 * Chains two animations. The image is shown while the watched animation runs and hidden when it
 * ends, and at that point the given animation set starts on the layout.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class FadeAnimationListener
  implements Animation.AnimationListener
{
  final ImageView imageView;
  final RelativeLayout layout;
  final AnimationSet animationSet;
  
  FadeAnimationListener(ImageView paramImageView, RelativeLayout paramRelativeLayout, AnimationSet paramAnimationSet)
  {
    this.imageView = paramImageView;
    this.layout = paramRelativeLayout;
    this.animationSet = paramAnimationSet;
  }
  
  public void onAnimationEnd(Animation paramAnimation)
  {
    // The image is hidden before the set starts, so it does not stay on screen during the layout
    // animation.
    this.imageView.setVisibility(View.GONE);
    this.layout.startAnimation(this.animationSet);
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation)
  {
    this.imageView.setVisibility(View.VISIBLE);
  }
}
