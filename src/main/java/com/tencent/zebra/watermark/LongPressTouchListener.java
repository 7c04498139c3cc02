/*
 * Touch listener that hands every event on its view to a GestureDetector.
 */
package com.tencent.zebra.watermark;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class LongPressTouchListener
  implements View.OnTouchListener {
  final LongPressBinder parent;
  final GestureDetector detector;

  LongPressTouchListener(LongPressBinder parent, GestureDetector detector) {
    this.parent = parent;
    this.detector = detector;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning the detector's result means false lets the view's own touch handling run.
    return this.detector.onTouchEvent(event);
  }
}
