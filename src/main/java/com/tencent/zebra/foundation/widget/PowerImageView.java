/*
 * Image view for one watermark element. Callers set its public fields directly, and refresh()
 * makes a change show. While selected is true, onDraw paints the image into its own layer and
 * tints only the pixels the image covered, using the colour in selectedAlpha.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.tencent.zebra.watermark.ViewBounds;

/**
 * Image view of one watermark element. It keeps the bitmap it shows (drawn again into the saved
 * photo), the element key and its bounds; while selected it is tinted with selectedAlpha.
 */
public class PowerImageView extends ImageView {
    public Bitmap bitmap;
    public String key;
    public ViewBounds bounds;
    public boolean isBackground;
    public boolean selected;
    public int selectedAlpha;

    public PowerImageView(Context context) {
        super(context);
    }

    /**
     * Asks for a new layout, in case the new bitmap or bounds change the view's size, and for a
     * redraw.
     */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!selected) {
            super.onDraw(canvas);
            return;
        }
        // The separate layer keeps the tint from reaching whatever lies beneath the view. SRC_ATOP
        // then colours only pixels the image itself drew, so transparent areas stay clear.
        int layer = canvas.saveLayer(null, null);
        super.onDraw(canvas);
        canvas.drawColor(selectedAlpha, PorterDuff.Mode.SRC_ATOP);
        // Merges the tinted layer back into the canvas.
        canvas.restoreToCount(layer);
    }
}
