package com.tencent.zebra.watermark;

import android.view.GestureDetector;
import android.widget.ImageView;

class HometownGestureTask implements Runnable
{

    final BitmapRenderer owner;
    final ImageView view;

    HometownGestureTask(BitmapRenderer bitmaprenderer, ImageView imageview)
    {
        owner = bitmaprenderer;
        view = imageview;
    }

    public void run()
    {
        // Handler mode 1 with action "SetHometown". It runs against the owner's current element.
        final GestureDetector detector = new GestureDetector(BitmapRenderer.context, new GestureActionHandler(BitmapRenderer.context, "SetHometown", owner.element, 1));
        // Long-clickable so the detector receives long presses.
        view.setLongClickable(true);
        view.setOnTouchListener(new HometownTouchListener(this, detector));
    }
}
