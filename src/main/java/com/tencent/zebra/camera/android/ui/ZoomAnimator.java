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
  
  public ZoomAnimator(ZoomControl paramZoomControl, float paramFloat1, float paramFloat2)
  {
    this.zoomControl = paramZoomControl;
    this.startValue = paramFloat1;
    this.endValue = paramFloat2;
    this.value = paramFloat1;
    setInterpolator(new LinearInterpolator());
  }
  
  public float getValue()
  {
    return this.value;
  }
  
  @Override
  protected void applyProgress(float paramFloat)
  {
    this.value = MathUtils.clamp(this.startValue + (this.endValue - this.startValue) * paramFloat, 0.0F, 1.0F);
  }
}
