/*
 * Hides the owner's indicator layout only if at least one second has passed since lastShowTime.
 * For example, shown at 5000 ms and checked at 5600 ms gives 600 < 1000, so it stays visible.
 */
package com.tencent.zebra.watermark;

import android.view.View;

class HideViewTask implements Runnable
{

    final Watermark owner;

    HideViewTask(Watermark watermark)
    {
        owner = watermark;
    }

    @Override
    public void run()
    {
        if (System.currentTimeMillis() - owner.lastShowTime >= 1000L)
        {
            owner.indicatorLayout.setVisibility(View.GONE);
        }
    }
}
