/*
 * Mutable record of a view and its placement: left and top, plus width and height, from which the
 * right edge is left + width and the bottom is top + height.
 */
package com.tencent.zebra.watermark;

import android.view.View;

/**
 * Where an element's view was placed in its layout, read by elements anchored to it.
 */
public class ViewBounds {
    public View view;
    public int left;
    public int top;
    public int width;
    public int height;

    public ViewBounds(View view, int left, int top, int width, int height) {
        this.view = view;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
