package com.tencent.zebra.watermark;

import android.view.View;

class HideViewTask implements Runnable
{

    final BitmapRenderer owner;

    HideViewTask(BitmapRenderer bitmaprenderer)
    {
        owner = bitmaprenderer;
    }

    @Override
    public void run()
    {
        // Hides only if at least 1000 ms have passed since the last show, so a newer show keeps
        // the hint visible.
        if (System.currentTimeMillis() - owner.lastShowTime >= 1000L)
        {
            owner.hintView.setVisibility(View.GONE);
        }
    }
}
