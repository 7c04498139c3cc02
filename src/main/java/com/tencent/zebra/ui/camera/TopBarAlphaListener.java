/*
 * On each animation frame, copies the animator's current value into the top bar's alpha. The
 * animator must produce Float values, or the cast fails.
 */
package com.tencent.zebra.ui.camera;

import android.animation.ValueAnimator;

class TopBarAlphaListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final CameraActivity activity;

  TopBarAlphaListener(CameraActivity paramCameraActivity)
  {
    activity = paramCameraActivity;
  }

  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    activity.mTopBar.setAlpha(((Float)paramValueAnimator.getAnimatedValue()).floatValue());
  }
}
