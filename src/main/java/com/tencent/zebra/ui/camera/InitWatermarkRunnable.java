/*
 * Runs the watermark start-up. It starts data reporting, initializes the cache and reporter, and
 * launches WaterMarkInitThread. If a BitmapRenderer exists, it then binds the renderer to the
 * waterframebase layout and the activity handler. The renderer is left not rendering and visible,
 * with mode, level and opacity all set to 0, before message 8232 is sent to the handler. The
 * renderer setup is timed through the activity's start and end time fields.
 */
package com.tencent.zebra.ui.camera;

import android.content.Context;
import android.widget.RelativeLayout;

import com.tencent.zebra.logic.cache.CacheManager;
import com.tencent.zebra.logic.report.Reporter;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.BitmapRenderer;
import com.tencent.zebrasdk.R;

class InitWatermarkRunnable implements Runnable {
    private final CameraActivity activity;

    InitWatermarkRunnable(CameraActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.startDataReport(this.activity.getIntent());
        CacheManager.getInstance().init2(this.activity.mContext);
        Reporter.getInstance().init(this.activity);
        Reporter.getInstance().start();
        new WaterMarkInitThread(this.activity).start();
        // Without a renderer instance the view binding is skipped. The init thread has already
        // been started by then.
        if (BitmapRenderer.getInstance() == null) {
            return;
        }

        {
            this.activity.t_initwmdata_start = System.currentTimeMillis();
            Logger.info(CameraActivity.TAG, "init wm data start t = " + this.activity.t_initwmdata_start + " ; Thread name : " + Thread.currentThread().getName());
            RelativeLayout relativeLayout = (RelativeLayout) this.activity.findViewById(R.id.waterframebase);
            BitmapRenderer.getInstance().init((Context) this.activity.mContext);
            BitmapRenderer.getInstance().bindView(relativeLayout, this.activity.mHandler);
            BitmapRenderer.getInstance().setRendering(false);
            BitmapRenderer.getInstance().setVisible(true);
            // The activity's view state and the renderer mode are both set to 0 together, so they
            // start out matching.
            this.activity.setCurrentViewState(0);
            BitmapRenderer.getInstance().setMode(0);
            BitmapRenderer.getInstance().setLevel(0);
            BitmapRenderer.getInstance().setOpacity(0);
            // The handler message is sent only after the renderer has been configured, so whatever
            // handles it sees the initial state.
            this.activity.mHandler.sendEmptyMessage(8232);
            this.activity.t_initwmdata_end = System.currentTimeMillis();
            // The logged elapsed time is end minus start. For example, 1200 and 1250 give 50 ms.
            Logger.info(CameraActivity.TAG, "init wm data start t = " + this.activity.t_initwmdata_end + "; consume time = " + (this.activity.t_initwmdata_end - this.activity.t_initwmdata_start) + " ; Thread name : " + Thread.currentThread().getName());
        }
    }
}
