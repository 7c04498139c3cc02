/*
 * Single-method callback for one tap, given the view and integer position.
 */
package com.tencent.zebra.camera.android;

import android.view.View;

/** Receives a single tap at overlay coordinates. */
public interface TapListener {
    void onSingleTapUp(View view, int x, int y);
}
