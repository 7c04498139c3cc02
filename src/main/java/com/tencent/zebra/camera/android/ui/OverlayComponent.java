/*
 * Contract for a piece drawn on the shared overlay view. It receives its bounds and owning
 * overlay, draws on the canvas, may expose a running animation that the view advances before
 * drawing, and may handle touches.
 */
package com.tencent.zebra.camera.android.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;
import com.tencent.zebra.camera.gallery.anim.Animation;

public interface OverlayComponent
{

    public abstract boolean consumesTouch();

    public abstract void draw(Canvas canvas);

    public abstract Animation getAnimation();

    public abstract boolean onTouch(MotionEvent motionevent);

    public abstract void setBounds(int left, int top, int right, int bottom);

    public abstract void setOverlay(RenderOverlay renderoverlay);
}
