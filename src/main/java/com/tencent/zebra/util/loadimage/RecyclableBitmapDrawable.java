/*
 * Wraps a bitmap as a drawable with a flag recording whether a memory cache holds it. The flag is
 * written under the drawable's own monitor.
 */
package com.tencent.zebra.util.loadimage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Bitmap drawable that knows whether a memory cache holds it.
 */
public class RecyclableBitmapDrawable extends BitmapDrawable {
    private boolean cached;

    public RecyclableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public synchronized void setCached(boolean cached) {
        this.cached = cached;
    }
}
