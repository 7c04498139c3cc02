package com.tencent.zebra.camera.android.ui;

public interface Rotatable
{

    /**
     * RotateImageView takes degrees of any sign and animates only when flag is true.
     */
    public abstract void setOrientation(int i, boolean flag);
}
