/*
 * CameraModule reads the activity, the shutter button and the flash control from here while it
 * builds its views. After each camera open it calls initSwitchControl and then changeCameraLayout,
 * once the new parameters are known.
 */
package com.tencent.zebra.camera.android;

import android.app.Activity;
import android.view.View;

import com.tencent.zebra.camera.CameraFlashModeSelectionView;
import com.tencent.zebra.camera.android.ui.RotateImageView;

/**
 * The screen that hosts a CameraModule: it hands the module its views and follows camera
 * switches.
 */
public interface CameraListener {
    Activity getCameraActivity();

    View getCameraRootView();

    ShutterButton getShutterButton();

    RotateImageView getCameraSwitcher();

    CameraFlashModeSelectionView getCameraFlashModeSelectionView();

    View getBottomBarContainer();

    View getTopBar();

    boolean isFrontCamera();

    /** Sizes the camera root to the preview ratio once the preview size is known. */
    void changeCameraLayout();

    /** Shows the switch icon for the camera now open. */
    void initSwitchControl(int cameraId);
}
