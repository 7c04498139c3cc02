/*
 * Animates the focus indicator's rectangle. Each step passes the progress to the owning
 * FocusOverlay's calculateRect and stores the result as that overlay's bounds, with an
 * accelerate-decelerate interpolator set.
 */
package com.tencent.zebra.camera.android.ui;

import android.view.animation.AccelerateDecelerateInterpolator;
import com.tencent.zebra.camera.gallery.anim.Animation;

class FocusAnimation extends Animation
{

    public FocusAnimation(FocusOverlay focusoverlay)
    {
        startScale = 1.0F;
        endScale = 1.0F;
        currentScale = 1.0F;
        focusView = focusoverlay;
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void onCalculate(float progress)
    {
        // A fresh Rect replaces bounds on every step, and drawContent draws this rectangle while
        // the overlay is focusing.
        focusView.bounds = focusView.calculateRect(progress);
    }

    final FocusOverlay focusView;
    private float startScale;
    private float endScale;
    private float currentScale;
}
