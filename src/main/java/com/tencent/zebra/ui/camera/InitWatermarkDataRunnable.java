/*
 * Sets up watermark data and views for the camera activity. It starts data reporting and the cache
 * manager, then initializes, registers and refreshes the watermark data observer in that order,
 * and starts WaterMarkInitThread alongside the view work. If the Watermark singleton exists, it
 * creates views and attaches them to the waterframebase layout with the activity's handler. It
 * then resets the watermark to its first page at orientation 0 with flip and mirror on, and times
 * the setup.
 */
package com.tencent.zebra.ui.camera;

import android.widget.RelativeLayout;

import com.tencent.zebra.logic.cache.CacheManager;
import com.tencent.zebra.logic.observer.WatermarkDataObserver;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebrasdk.R;

class InitWatermarkDataRunnable implements Runnable {

    InitWatermarkDataRunnable(final CameraActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startDataReport(activity.getIntent());
        CacheManager.getInstance().init2(activity.mContext);
        WatermarkDataObserver.getInstance().init(activity);
        WatermarkDataObserver.getInstance().registerReceiver();
        // refreshAll comes after init and registerReceiver, so the observer already holds the
        // activity and its receiver when the first refresh runs.
        WatermarkDataObserver.getInstance().refreshAll();

        // The init thread runs concurrently with the view setup below. Nothing here waits for it.
        new WaterMarkInitThread(activity).start();

        if (null != Watermark.getInstance()) {
            // The start and end timestamps are kept on the activity, and the second log prints
            // their difference as the setup cost.
            activity.t_initwmdata_start = System.currentTimeMillis();
            Logger.log(CameraActivity.TAG,
                    "init wm data start t = " + activity.t_initwmdata_start + " ; Thread name : " + Thread.currentThread().getName());
            RelativeLayout wf = (RelativeLayout) activity.findViewById(R.id.waterframebase);
            Watermark.getInstance().init(activity, activity);
            // Views must exist before attachViews places them into the frame layout and wires them
            // to the activity's handler.
            Watermark.getInstance().createViews(activity.mContext);
            Watermark.getInstance().attachViews(wf, activity.mHandler);
            Watermark.getInstance().modified = false;
            Watermark.getInstance().setFlipEnabled(true);
            Watermark.getInstance().setMirrored(true);
            // The activity is put into camera view state before the watermark orientation and page
            // are reset to 0.
            activity.setCurrentViewState(CameraActivity.STATE_CAMERA_VIEW);
            Watermark.getInstance().onOrientationChanged(0);
            Watermark.getInstance().layoutIndex = 0;
            Watermark.getInstance().getViewPager().setCurrentItem(0);
            // SHOW_GUIDE_ANIMATION is sent only after the watermark has been put into state 0.
            activity.mHandler.sendEmptyMessage(CameraActivity.SHOW_GUIDE_ANIMATION);

            activity.t_initwmdata_end = System.currentTimeMillis();
            Logger.log(CameraActivity.TAG,
                    "init wm data start t = " + activity.t_initwmdata_end + "; consume time = " + (activity.t_initwmdata_end - activity.t_initwmdata_start) + " ; Thread name : " + Thread.currentThread().getName());
        }
    }

    final CameraActivity activity;

}
