/*
 * Runnable that gives an image view gesture handling, built from the shared activity, the owner's
 * handler, and the prefix and suffix strings.
 */
package com.tencent.zebra.watermark;

import android.view.GestureDetector;
import android.widget.ImageView;

class DualArgGestureSetupTask
        implements Runnable
{

    final Watermark owner;
    final String prefix;
    final String suffix;
    final ImageView view;

    DualArgGestureSetupTask(Watermark watermark, String prefix,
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
        // Every touch on the view goes to the detector through this listener; since the step
        // changes a view, run the task on the UI thread.
        view.setOnTouchListener(new DualArgTouchListener(this, detector));
    }
}
