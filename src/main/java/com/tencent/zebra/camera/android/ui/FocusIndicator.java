/*
 * Operations a focus display offers to start or stop its focusing look and to show a focus result.
 */
package com.tencent.zebra.camera.android.ui;

public interface FocusIndicator
{
    public abstract void showFailure(boolean flag);

    public abstract void showSuccess(boolean flag);

    public abstract void startFocusing();

    public abstract void stopFocusing();
}
