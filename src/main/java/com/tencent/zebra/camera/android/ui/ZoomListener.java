/*
 * Callbacks through which ZoomControl reports pinch start, pinch end and new zoom levels.
 */
package com.tencent.zebra.camera.android.ui;

public abstract interface ZoomListener
{
  public abstract void onZoomChanged(int zoom);
  
  public abstract void onZoomEnd();
  
  public abstract void onZoomStart();
}
