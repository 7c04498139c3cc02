/*
 * Same setup as DualArgGestureSetupTask: a detector is built from the shared activity, the owner's
 * handler, the prefix, the number 2 and the suffix. Here, though, touches go through a
 * WatermarkTouchListener.
 */
package com.tencent.zebra.watermark;

import android.view.GestureDetector;
import android.widget.ImageView;

class DualArgGestureSetupTask2
        implements Runnable
{

    final Watermark owner;
    final String prefix;
    final String suffix;
    final ImageView view;

    DualArgGestureSetupTask2(Watermark watermark, String prefix,
                            String suffix, ImageView view)
    {
        owner = watermark;
        this.prefix = prefix;
        this.suffix = suffix;
        this.view = view;
    }

    public void run()
    {
        final GestureDetector detector = new GestureDetector(Watermark.activity, new ElementGestureListener(Watermark.activity, owner.handler, prefix, 2, suffix));
        view.setLongClickable(true);
        // The listener receives this task and the detector; like any view change, this belongs on
        // the UI thread.
        view.setOnTouchListener(new WatermarkTouchListener(this, detector));
    }
}
