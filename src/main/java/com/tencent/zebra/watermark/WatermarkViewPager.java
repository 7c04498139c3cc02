/*
 * A DirectionalViewPager that stops handling touches while the shared Watermark instance has
 * longPressing set. Both overrides log each call under the "FreeMove" tag, and in that state
 * return false instead of delegating, so the pager neither scrolls nor intercepts.
 */
package com.tencent.zebra.watermark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.zebra.util.DirectionalViewPager;
import com.tencent.zebra.util.log.Logger;

public class WatermarkViewPager extends DirectionalViewPager {


    public WatermarkViewPager(Context context) {
        super(context);
    }

    public WatermarkViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger.log("FreeMove", "WatermarkViewPager -> onTouchEvent(null)");

        // Returning false for a down event means the pager receives no further events of that
        // gesture.
        boolean result = false;
        if (Watermark.getInstance().longPressing) {
            Logger.log("FreeMove", "WatermarkViewPager -> onTouchEvent(isLongClickModule) - " + Watermark.getInstance().longPressing);
        } else {
            result = super.onTouchEvent(ev);
        }

        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Logger.log("FreeMove", "WatermarkViewPager -> onInterceptTouchEvent(null)");

        // False here leaves the event with the child views instead of the pager taking over the
        // gesture.
        boolean result = false;
        if (Watermark.getInstance().longPressing) {
            Logger.log("FreeMove", "WatermarkViewPager -> onInterceptTouchEvent(isLongClickModule) - " + Watermark.getInstance().longPressing);
        } else {
            result = super.onInterceptTouchEvent(ev);
        }

        return result;
    }
}
