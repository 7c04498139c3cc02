/*
 * Runnable posted by FocusOverlay that returns the indicator to idle unless it is centered, clears
 * the success flag and requests a redraw.
 */
package com.tencent.zebra.camera.android.ui;

class FocusResetTask
    implements Runnable
{

    FocusResetTask(FocusOverlay focusoverlay)
    {
        focusView = focusoverlay;
    }

    @Override
    public void run()
    {
        // 3 is FocusOverlay's STATE_CENTERED and 0 its STATE_IDLE.
        if(focusView.state != 3)
            focusView.state = 0;
        focusView.showingSuccess = false;
        focusView.invalidateOverlay();
    }

    final FocusOverlay focusView;
}
