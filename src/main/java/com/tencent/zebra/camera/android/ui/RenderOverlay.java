/*
 * Full-size frame layout with one child view that receives every registered overlay component.
 * Each component is kept in two lists, one in add order and one in touch order. A component is
 * given this overlay when added and null when removed. prepareLayout caches where the overlay sits
 * in the window so components can map coordinates, and update invalidates the child to redraw.
 */
package com.tencent.zebra.camera.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer over the preview on which the overlay parts (focus ring, zoom slider) draw. Its one child,
 * an OverlayView, draws the parts, steps their animations and hands them touches.
 */
public class RenderOverlay extends FrameLayout {
    /**
     * Every added component, in add order.
     */
    List<OverlayComponent> renderers = new ArrayList<OverlayComponent>();
    /**
     * The same components ordered for touches: consumers at the front with the newest first, all
     * others appended at the end.
     */
    List<OverlayComponent> touchRenderers = new ArrayList<OverlayComponent>();
    /**
     * While false, addRenderer leaves bounds to the first layout; once true, a late component
     * takes the child's current edges.
     */
    boolean laidOut;
    private final OverlayView renderView;
    /**
     * Filled by getLocationInWindow with x at index 0 and y at index 1; reads 0,0 until
     * prepareLayout has run.
     */
    private final int[] windowPosition = new int[2];

    public RenderOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        renderView = new OverlayView(this, context);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds a part. Parts that consume touches get them before the others. A part added after the
     * first layout gets its bounds at once.
     */
    public void addRenderer(OverlayComponent renderer) {
        renderers.add(renderer);
        renderer.setOverlay(this);
        if (renderer.consumesTouch()) {
            // Insert at the head, so with consumers A then B added, touches go to B, then A, then
            // the non-consumers.
            touchRenderers.add(0, renderer);
        } else {
            touchRenderers.add(renderer);
        }
        if (laidOut) {
            renderer.setBounds(renderView.getLeft(), renderView.getTop(), renderView.getRight(), renderView.getBottom());
        }
    }

    public void removeRenderer(OverlayComponent renderer) {
        renderers.remove(renderer);
        touchRenderers.remove(renderer);
        // Removing a component that was never added leaves both lists unchanged but still clears
        // its overlay.
        renderer.setOverlay(null);
    }

    /** Called before each layout of the render view: records where the overlay sits in the window. */
    void prepareLayout() {
        getLocationInWindow(windowPosition);
    }

    /** Redraws the parts. */
    public void update() {
        renderView.invalidate();
    }

    public int getWindowPositionX() {
        return windowPosition[0];
    }

    public int getWindowPositionY() {
        return windowPosition[1];
    }
}
