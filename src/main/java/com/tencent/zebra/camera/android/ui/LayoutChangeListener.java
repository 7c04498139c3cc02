/*
 * Callback that receives the view and its new left, top, right and bottom edges after a layout.
 */
package com.tencent.zebra.camera.android.ui;

import android.view.View;

public interface LayoutChangeListener
{

    public abstract void onLayout(View view, int left, int top, int right, int bottom);
}
