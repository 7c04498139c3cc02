/*
 * Runnable that makes an image view long-clickable and routes its touches to a GestureDetector.
 * The detector's ElementGestureListener gets the shared activity, the "SetHometown" string, the
 * owner's handler and the number 1.
 */
package com.tencent.zebra.watermark;

import android.view.GestureDetector;
import android.widget.ImageView;

class HometownGestureTask implements Runnable
{

    final Watermark owner;
    final ImageView view;

    HometownGestureTask(Watermark watermark, ImageView imageview)
    {
        owner = watermark;
        view = imageview;
    }

    public void run()
    {
        // This uses a different ElementGestureListener constructor from the dual-argument tasks:
        // the string comes before the handler.
        final GestureDetector detector = new GestureDetector(Watermark.activity, new ElementGestureListener(Watermark.activity, "SetHometown", owner.handler, 1));
        view.setLongClickable(true);
        view.setOnTouchListener(new HometownTouchListener(this, detector));
    }
}
