/*
 * Touch listener that passes each motion event to the detector made by HometownGestureTask and
 * returns its result; when that result is false, the event is left to the view's own handling.
 */
package com.tencent.zebra.watermark;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HometownTouchListener
    implements android.view.View.OnTouchListener
{

    final HometownGestureTask parent;
    final GestureDetector detector;

    HometownTouchListener(HometownGestureTask hometowngesturetask, GestureDetector gesturedetector)
    {
        parent = hometowngesturetask;
        detector = gesturedetector;
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        return detector.onTouchEvent(motionevent);
    }
}
