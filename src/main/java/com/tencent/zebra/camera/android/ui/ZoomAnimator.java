/*
 * Tweens one float linearly from a start value to an end value as the animation progresses,
 * clamped to 0 to 1. ZoomControl reads this value as the opacity of its overlay during a fade.
 */
package com.tencent.zebra.camera.android.ui;

import android.view.animation.LinearInterpolator;

import com.tencent.zebra.camera.gallery.anim.SimpleAnimation;
import com.tencent.zebra.camera.gallery.util.MathUtils;

class ZoomAnimator
  extends SimpleAnimation
{
  private final float endValue;
  final ZoomControl zoomControl;
  private final float startValue;
  private float value = 0.0F;
  
  public ZoomAnimator(ZoomControl zoomControl, float startValue, float endValue)
  {
    this.zoomControl = zoomControl;
    this.startValue = startValue;
    this.endValue = endValue;
    this.value = startValue;
    setInterpolator(new LinearInterpolator());
  }
  
  public float getValue()
  {
    return this.value;
  }
  
  @Override
  protected void applyProgress(float progress)
  {
    // For example, start 1, end 0 and progress 0.25 give 1 + (0 - 1) * 0.25 = 0.75.
    this.value = MathUtils.clamp(this.startValue + (this.endValue - this.startValue) * progress, 0.0F, 1.0F);
  }
}
