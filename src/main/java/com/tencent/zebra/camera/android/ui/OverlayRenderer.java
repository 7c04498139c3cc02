/*
 * Base for overlay components that keeps the bounds, visibility and owning overlay. It draws only
 * while visible, by handing the canvas to the subclass's drawContent, and asks the overlay to
 * redraw through invalidateOverlay. By default it neither consumes nor handles touch.
 */
package com.tencent.zebra.camera.android.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class OverlayRenderer
    implements OverlayComponent
{

    public OverlayRenderer()
    {
    }

    public void setVisible(boolean show)
    {
        // Requests a redraw even when the value is unchanged.
        visible = show;
        invalidateOverlay();
    }

    public boolean isVisible()
    {
        return visible;
    }

    @Override
    public boolean consumesTouch()
    {
        return false;
    }

    @Override
    public boolean onTouch(MotionEvent motionevent)
    {
        return false;
    }

    @Override
    public void draw(Canvas canvas)
    {
        // An invisible component skips drawContent, and OverlayView also stops counting it toward
        // keeping frames going.
        if(visible)
            drawContent(canvas);
    }

    @Override
    public void setOverlay(RenderOverlay renderoverlay)
    {
        overlay = renderoverlay;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom)
    {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getWidth()
    {
        return right - left;
    }

    public int getHeight()
    {
        return bottom - top;
    }

    protected void invalidateOverlay()
    {
        // Calls made before setOverlay do nothing instead of failing.
        if(overlay != null)
            overlay.update();
    }

    public abstract void drawContent(Canvas canvas);

    private static final String TAG = "CAM OverlayRenderer";
    protected int bottom;
    protected int left;
    protected RenderOverlay overlay;
    protected int right;
    protected int top;
    /**
     * Starts false, so nothing draws until setVisible(true); FocusOverlay calls it when
     * recentering and when starting its animation.
     */
    protected boolean visible;
}
