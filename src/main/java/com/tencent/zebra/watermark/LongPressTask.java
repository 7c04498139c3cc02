/*
 * A TimerTask that fires when a press on a watermark layout lasts long enough to count as a long
 * press. It sets the shared longPressing flag, then starts free-move on the main thread on
 * Honeycomb or later, or only vibrates on older systems. It also asks the UI handler to stop the
 * guide animation.
 */
package com.tencent.zebra.watermark;

import android.os.Handler;
import android.os.Looper;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.log.Logger;

import java.util.TimerTask;

class LongPressTask extends TimerTask {

    final WMRelativeLayout layout;

    LongPressTask(WMRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        Logger.d("FreeMove", "WMRelativeLayout -> onLongPress()");

        Watermark.getInstance().longPressing = true;
        if (Util.hasHoneycomb()) {
            // run() executes on the Timer's background thread, so the free-move work is posted to
            // the main looper.
            new Handler(Looper.getMainLooper()).post(new FreeMoveRunnable(this));
        } else {
            CameraActivity.longClickVibrate(200);
        }
        if(DataManager.getInstance().getUiHandler()!=null){
            DataManager.getInstance().getUiHandler().obtainMessage(CameraActivity.MSG_STOP_ANIMATION_GUIDE).sendToTarget();
        }
    }
}
