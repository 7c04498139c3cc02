package com.tencent.zebra.watermark;

import android.view.GestureDetector;
import android.widget.ImageView;

class DualArgGestureSetupTask2
        implements Runnable
{

    final BitmapRenderer owner;
    final String prefix;
    final String suffix;
    final ImageView view;

    DualArgGestureSetupTask2(BitmapRenderer bitmaprenderer, String s,
                            String s1, ImageView imageview)
    {
        owner = bitmaprenderer;
        prefix = s;
        suffix = s1;
        view = imageview;
    }

    public void run()
    {
        // Same setup as DualArgGestureSetupTask, but the touch goes through
        // WatermarkTouchListener.
        final GestureDetector detector = new GestureDetector(BitmapRenderer.context, new GestureActionHandler(BitmapRenderer.context, owner.element, prefix, 2, suffix));
        view.setLongClickable(true);
        // Long-clickable so the detector receives long presses before the listener is set.
        view.setOnTouchListener(new WatermarkTouchListener(this, detector));
    }
}
