/*
 * Callbacks a photo module sends to its host about ready and saved bitmaps, filter changes, frame
 * rate and snapped frames.
 */
package com.tencent.zebra.camera.android;

import android.graphics.Bitmap;

public abstract interface PhotoModuleListener
{
  public abstract void onBitmapReady(Bitmap bitmap);

  public abstract void onBitmapSaved(Bitmap bitmap);

  public abstract void onFilterChanged(int filter);

  public abstract void onFpsUpdated(int fps);

  public abstract void onFrameSnapped(Bitmap frame);
}
