package com.tencent.zebra.ui.camera;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Listener that restarts the animation forever, alternating which of two images is visible.
 */
final class FlipAnimationListener
  implements Animation.AnimationListener
{
  final ImageView firstImage;
  final ImageView secondImage;
  final RelativeLayout layout;
  final TranslateAnimation animation;
  int count = 0;
  
  FlipAnimationListener(ImageView paramImageView1, ImageView paramImageView2, RelativeLayout paramRelativeLayout, TranslateAnimation paramTranslateAnimation)
  {
    this.firstImage = paramImageView1;
    this.secondImage = paramImageView2;
    this.layout = paramRelativeLayout;
    this.animation = paramTranslateAnimation;
  }
  
  public void onAnimationEnd(Animation paramAnimation)
  {
    // count only grows, so parity flips each cycle; even shows the second image, odd the first.
    this.count += 1;
    this.layout.startAnimation(this.animation);
  }
  
  public void onAnimationRepeat(Animation paramAnimation) {}
  
  public void onAnimationStart(Animation paramAnimation)
  {
    if (this.count % 2 == 1)
    {
      this.firstImage.setVisibility(0);
      this.secondImage.setVisibility(8);
    }
    else
    {
      this.firstImage.setVisibility(8);
      this.secondImage.setVisibility(0);
    }
  }
}
