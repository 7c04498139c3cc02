/*
 * Forwards every touch on the bound view to the GestureDetector built by SetDateBinder.
 */
package com.tencent.zebra.watermark;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class SetDateTouchListener
  implements View.OnTouchListener {
  final SetDateBinder parent;
  final GestureDetector detector;

  SetDateTouchListener(SetDateBinder parent, GestureDetector detector) {
    this.parent = parent;
    this.detector = detector;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // True consumes the event; false leaves it to the view's default handling.
    return this.detector.onTouchEvent(event);
  }
}
