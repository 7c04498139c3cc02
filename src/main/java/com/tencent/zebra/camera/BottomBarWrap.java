/*
 * A RelativeLayout that answers in-or-out for a touch in window coordinates, measured against its
 * own top edge.
 */
package com.tencent.zebra.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Backing of the camera screen's bottom bar. It also tells the gesture code whether a touch falls
 * in the camera area, the part of the screen above the bar.
 */
public class BottomBarWrap extends RelativeLayout {
    /**
     * Reused buffer for getLocationInWindow, so a hit test allocates nothing.
     */
    private final int[] location = new int[2];

    public BottomBarWrap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True when (x, y), in window coordinates, lies in the camera area above this bar; a touch on
     * the bar itself is not a tap on the preview.
     */
    public boolean isInside(float x, float y) {
        // location[1] is the bar's top in the window: with the top at 1600, y 1200 is inside and y
        // 1700 is not; x is only checked to be non-negative.
        getLocationInWindow(location);
        return x >= 0 && y >= 0 && y < location[1];
    }
}
