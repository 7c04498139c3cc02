package com.tencent.zebra.camera.android.ui;

public interface Rotatable
{

    /**
     * RotateImageView takes degrees of any sign and animates only when animation is true.
     */
    public abstract void setOrientation(int degrees, boolean animation);
}
