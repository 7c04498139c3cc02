/*
 * View that hosts a RenderOverlay's components. On layout it hands every component the view's own
 * edges. On draw it updates a shared animation clock once, then, for each component, advances its
 * active animation to that time and draws it. It keeps requesting frames while any animation step
 * returns true or any component is visible. Touches go to a single assigned renderer if one is
 * set, and otherwise to every touch renderer.
 */
package com.tencent.zebra.camera.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import com.tencent.zebra.camera.gallery.anim.Animation;
import com.tencent.zebra.camera.gallery.config.GalleryConfig;
import com.tencent.zebra.camera.gallery.util.AnimationTime;
import com.tencent.zebra.camera.log.CameraLog;

import java.util.Iterator;

class OverlayView extends View
{

    public OverlayView(RenderOverlay renderoverlay, Context context)
    {
        super(context);
        overlay = renderoverlay;
        setWillNotDraw(false);
    }

	@Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        if(renderer != null)
            return renderer.onTouch(motionevent);
        if(overlay.touchRenderers != null)
        {
            boolean handled = false;
            for(Iterator iterator = overlay.touchRenderers.iterator(); iterator.hasNext();)
            {
                OverlayComponent overlaycomponent = (OverlayComponent)iterator.next();
                // The non-short-circuit | makes every touch renderer see the event even after an
                // earlier one has handled it; the result is true if any handled it.
                handled = overlaycomponent.onTouch(motionevent) | handled;
            }
            return handled;
        } else
        {
            return false;
        }
    }

	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        overlay.prepareLayout();
        CameraLog.debug("CAM_Overlay", "RenderOverlay - onLayout");
        super.onLayout(changed, left, top, right, bottom);
        if(overlay.renderers != null)
        {
            // The edges are in the parent's coordinates, and laidOut is set only when a renderer
            // list exists.
            for(Iterator iterator1 = overlay.renderers.iterator(); iterator1.hasNext(); ((OverlayComponent)iterator1.next()).setBounds(left, top, right, bottom));
            overlay.laidOut = true;
        }
    }

	@Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        if(overlay.renderers == null)
            return;
        // Updating the clock once per frame lets every animation in this pass calculate against
        // the same time, unless the config flag skips the update.
        if(!GalleryConfig.skipAnimationTimeUpdate)
        	AnimationTime.update();
        boolean redraw = false;
        Iterator iterator = overlay.renderers.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            OverlayComponent overlaycomponent = (OverlayComponent)iterator.next();
            Animation animation = overlaycomponent.getAnimation();
            if(animation != null && animation.calculate(AnimationTime.get()))
                redraw = true;
            // Drawing comes after calculate, so the component draws the values from this frame's
            // step.
            overlaycomponent.draw(canvas);
            // keep redrawing while an animation runs or a renderer is visible
            if(!redraw && !((OverlayRenderer)overlaycomponent).isVisible())
                redraw = false;
            else
                redraw = true;
        } while(true);
        // Calling invalidate from inside draw schedules the next frame, so drawing continues as
        // long as any component is visible, even with no animation running.
        if(redraw)
            invalidate();
    }

    final RenderOverlay overlay;
    private OverlayComponent renderer;
}
