/*
 * Target of touch gestures: it supplies the view that is tested for taps and receives long presses
 * and gesture cancels.
 */
package com.tencent.zebra.camera.android;

import android.view.MotionEvent;
import android.view.View;

public abstract interface GestureTarget
{
  public abstract View getTargetView();

  public abstract void onLongPress(MotionEvent event);

  public abstract void onGestureCancel();
}
