/*
 * Callback that receives a new width and height when a size changes.
 */
package com.tencent.zebra.camera.android;

public abstract interface SizeChangeListener
{
  public abstract void onSizeChanged(int width, int height);
}
