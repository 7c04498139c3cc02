/*
 * Alternates which of two images is visible each time an animation starts. On each end it starts
 * the translate animation on the layout again.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class FlipAnimationListener
  implements Animation.AnimationListener
{
  final ImageView firstImage;
  final ImageView secondImage;
  final RelativeLayout layout;
  final TranslateAnimation animation;
  /**
   * Counts the animation ends seen so far; whether it is odd or even picks the visible image.
   */
  int count = 0;
  
  FlipAnimationListener(ImageView firstImage, ImageView secondImage, RelativeLayout layout, TranslateAnimation animation)
  {
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.layout = layout;
    this.animation = animation;
  }
  
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.count += 1;
    this.layout.startAnimation(this.animation);
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation)
  {
    // For example, the first start has count 0 and shows the second image. After one end the count
    // is 1, so the next start shows the first image, and then it switches back.
    if (this.count % 2 == 1)
    {
      this.firstImage.setVisibility(View.VISIBLE);
      this.secondImage.setVisibility(View.GONE);
    }
    else
    {
      this.firstImage.setVisibility(View.GONE);
      this.secondImage.setVisibility(View.VISIBLE);
    }
  }
}
