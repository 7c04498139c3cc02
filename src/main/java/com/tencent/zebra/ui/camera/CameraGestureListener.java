/*
 * Interprets gestures over the camera preview for the watermark layer. Scrolls and flings are
 * ignored while the Watermark singleton reports a long press; otherwise each one calls prepareMove
 * on it first. A leftward fling can bring the shutter switcher to the front. A confirmed single
 * tap turns the gesture flip on once when the activity's tap flag is set, and clears that flag.
 */
package com.tencent.zebra.ui.camera;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WatermarkDataManager;

/**
 * Camera过程中的手势监听
 * 
 */
class CameraGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final CameraActivity activity;

    CameraGestureListener(CameraActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp (MotionEvent e)
    {
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll (MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        Logger.debug("FreeMove", "OnCameraGestureListener -> onScroll()");

        // Returning false during a long press leaves the event unconsumed, so the drag stays with
        // the long-press handling.
        if (Watermark.getInstance().longPressing)
        {
            Logger.debug("FreeMove",
                    "OnCameraGestureListener -> onScroll(isLongClickModule) - "
                            + Watermark.getInstance().longPressing);
            return false;
        }

        Watermark.getInstance().prepareMove();

        // The base class returns false here, so an accepted scroll is still reported as
        // unconsumed.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        Logger.debug("FreeMove", "OnCameraGestureListener -> onFling()");

        if (Watermark.getInstance().longPressing)
        {
            Logger.debug("FreeMove",
                    "OnCameraGestureListener -> onFling(isLongClickModule) - "
                            + Watermark.getInstance().longPressing);
            return false;
        }

        Watermark.getInstance().prepareMove();

        // A negative velocityX is a right-to-left fling. It raises the switcher only when the
        // watermark data allows switching.
        if (WatermarkDataManager.getInstance().isSwitchable() && velocityX < 0)
        {
            activity.mShutterSwitcher.bringToFront();
        }

        // With the front camera active, pageScrolling is cleared after every accepted fling.
        if (activity.isCameraInFront())
        {
            Watermark.getInstance().pageScrolling = false;
        }

        // Every fling that passes the long-press check is consumed.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed (MotionEvent e)
    {
        // 若此时单击，触发手势翻面
        if (activity.mTapFlag)
        {
            // The flag is cleared so only this one tap flips. Later taps set the status to false
            // until the flag is set again.
            activity.setGesturesFlipStatus(true);
            activity.mTapFlag = false;
        }
        else
        {
            activity.setGesturesFlipStatus(false);
        }

        return super.onSingleTapConfirmed(e);
    }
}
