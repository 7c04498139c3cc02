/*
 * Listens to device orientation readings and feeds them to the camera activity. Each reading is
 * rounded into the activity's mOrientation and combined with the display rotation into
 * mOrientationCompensation. Each accepted reading is then posted to the activity handler as a
 * MSG_ROTATE message, delayed by 500 ms. Readings are ignored while the activity is jumping.
 * During a watermark long press, a change in compensation refreshes the current watermark's config
 * if the activity is in front.
 */
package com.tencent.zebra.ui.camera;

import android.content.Context;
import android.os.Message;
import android.view.OrientationEventListener;

import com.tencent.zebra.util.Util;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebra.watermark.model.WatermarkItem;

class CameraOrientationListener extends OrientationEventListener
{
    final CameraActivity activity;

    public CameraOrientationListener (CameraActivity activity, Context context)
    {
        super (context);
        this.activity = activity;
    }

    public CameraOrientationListener (CameraActivity activity, Context context, int rate)
    {
        super (context, rate);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged (int orientation)
    {
        // An unknown angle drops any pending MSG_ROTATE message; if one was pending, compensation
        // is reset to -1 so the next valid reading always counts as a change.
        if (orientation == ORIENTATION_UNKNOWN)
        {
            if (activity.mHandler.hasMessages(CameraActivity.MSG_ROTATE))
            {
                activity.mOrientationCompensation = -1;
            }
            activity.mHandler.removeMessages(CameraActivity.MSG_ROTATE);
            return;
        }
        else if (activity.jumping)
        {
            return;
        }
        else if ((orientation >= 0 && orientation < 45) || (orientation >= 225 && orientation < 360))
        {
            // Only readings in [0,45) or [225,360) reach this branch; readings from 45 to 224 are
            // dropped without posting. Rounding uses the previous mOrientation as its reference.
            activity.mOrientation = Util.roundOrientation(orientation, activity.mOrientation);

            // Example: a rounded orientation of 270 with a display rotation of 90 gives (270 + 90)
            // % 360 = 0.
            int orientationCompensation = (activity.mOrientation + Util.getDisplayRotation(activity
                    .getThisActivity())) % 360;
            if (activity.mOrientationCompensation != orientationCompensation)
            {
                activity.mOrientationCompensation = orientationCompensation;

                if (Watermark.getInstance().longPressing)
                {
                    String module = WatermarkDataManager.getInstance().getCurrentSid();
                    WatermarkItem item = WatermarkDataManager.getInstance().getHandler(module);
                    if (activity.mIsActivityInFront && item != null && item.config != null)
                    {
                        item.config.refresh();
                    }
                }
            }
            Message orientationMsg = activity.mHandler
                    .obtainMessage(CameraActivity.MSG_ROTATE);
            // arg1 carries the raw sensor angle, not the rounded one.
            orientationMsg.arg1 = orientation;
            activity.mHandler.sendMessageDelayed(orientationMsg, 500L);
        }
    }
}
