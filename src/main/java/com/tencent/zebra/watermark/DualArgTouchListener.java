/*
 * Touch listener that hands each motion event on the view to the gesture detector built by a
 * DualArgGestureSetupTask.
 */
package com.tencent.zebra.watermark;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class DualArgTouchListener
    implements android.view.View.OnTouchListener
{
    final DualArgGestureSetupTask parent;
    final GestureDetector detector;

    DualArgTouchListener(DualArgGestureSetupTask dualarggesturesetuptask, GestureDetector gesturedetector)
    {
        parent = dualarggesturesetuptask;
        detector = gesturedetector;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
            // Returns the detector's answer, so the view consumes an event only when the detector
            // reports that it handled it.
            return detector.onTouchEvent(motionevent);
    }
}
