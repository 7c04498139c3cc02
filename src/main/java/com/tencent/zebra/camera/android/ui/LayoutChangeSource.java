/*
 * Lets a caller set the listener that receives layout changes.
 */
package com.tencent.zebra.camera.android.ui;

public interface LayoutChangeSource
{

    public abstract void setOnLayoutChangeListener(LayoutChangeListener layoutchangelistener);
}
