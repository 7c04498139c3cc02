/*
 * Animation listener that, when the animation ends, posts the owning FocusOverlay's reset task on
 * its overlay one second later; pause and resume do nothing.
 */
package com.tencent.zebra.camera.android.ui;

import com.tencent.zebra.camera.gallery.anim.Animation;
import com.tencent.zebra.camera.gallery.anim.AnimationListener;

class FocusListener
    implements AnimationListener
{

    FocusListener(FocusOverlay focusoverlay)
    {
        focusView = focusoverlay;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // resetting is true only inside resetState around forceStop, so an end reported by that
        // forced stop does not post again the reset that resetState has just removed.
        if(!focusView.resetting)
            focusView.overlay.postDelayed(focusView.resetTask, 1000L);
    }

    @Override
    public void onAnimationPause(Animation animation)
    {
    }

    @Override
    public void onAnimationResume(Animation animation)
    {
    }

    final FocusOverlay focusView;
}
