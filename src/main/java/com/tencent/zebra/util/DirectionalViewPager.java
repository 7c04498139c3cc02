/*
 * Every touch event goes through swapAxes before and after the ViewPager's own handling.
 * placePages runs after each layout and scroll, so the translations follow the current horizontal
 * scroll position. setOrientation reapplies placement at once. In horizontal mode every
 * translation is reset to zero.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The watermark pager: a support-v4 ViewPager that can also page vertically (orientation 1).
 * Vertically the pager keeps its horizontal paging logic: its own touch handling sees the events
 * with the axes swapped (a drag over the full height counts as one over the full width), and each
 * page is drawn below the previous one instead of beside it.
 */
public class DirectionalViewPager extends ViewPager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation = HORIZONTAL;

    public DirectionalViewPager(Context context) {
        super(context);
    }

    public DirectionalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            placePages();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        swapAxes(ev);
        boolean intercept = super.onInterceptTouchEvent(ev);
        // Swapping back restores the event, so parents and later handlers see the original
        // coordinates.
        swapAxes(ev);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        swapAxes(ev);
        boolean handled = super.onTouchEvent(ev);
        swapAxes(ev);
        return handled;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        placePages();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        placePages();
    }

    /**
     * Vertically: x becomes y * width / height and y becomes x * height / width. Applied twice it
     * gives the event back as it was.
     */
    private void swapAxes(MotionEvent ev) {
        if (orientation == VERTICAL) {
            // The max with 1 keeps the ratios finite before the first layout, when width or height
            // is still zero.
            float w = Math.max(getWidth(), 1);
            float h = Math.max(getHeight(), 1);
            Matrix swap = new Matrix();
            // Row-major matrix giving x' = y * w / h and y' = x * h / w; e.g. on 1080x1920, a
            // touch at y 960 becomes x 540, the horizontal midpoint.
            swap.setValues(new float[]{0, w / h, 0, h / w, 0, 0, 0, 0, 1});
            ev.transform(swap);
        }
    }

    /**
     * Vertically, a page that the horizontal layout puts dx to the right of the screen is shown
     * dx * height / width below it; horizontally every page stays where the layout put it.
     */
    private void placePages() {
        int width = getWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // dx is the page's offset from the visible left edge under the horizontal layout: 0
            // for the current page, and positive for pages after it.
            float dx = page.getLeft() - getPaddingLeft() - getScrollX();
            // A width of 0, as before layout, would divide by zero below, so pages are then left
            // untranslated.
            boolean vertical = orientation == VERTICAL && width > 0;
            // The X translation cancels the horizontal offset; e.g. on 1080x1920, a page at dx
            // 1080 moves left by 1080 and down by 1920, just below the current one.
            page.setTranslationX(vertical ? -dx : 0);
            page.setTranslationY(vertical ? dx * getHeight() / width : 0);
        }
    }
}
