/*
 * Passes each touch event on the view straight to the given GestureDetector, so the detector's
 * gesture callbacks decide the response, and returns its result as whether the touch was consumed.
 */
package com.tencent.zebra.watermark;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class WatermarkTouchListener implements View.OnTouchListener {
    final DualArgGestureSetupTask2 setupTask;
    final GestureDetector gestureDetector;

    WatermarkTouchListener(DualArgGestureSetupTask2 setupTask, GestureDetector gestureDetector) {
        this.setupTask = setupTask;
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return this.gestureDetector.onTouchEvent(event);
    }
}
