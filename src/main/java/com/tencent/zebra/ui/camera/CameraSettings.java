package com.tencent.zebra.ui.camera;

/**
 * Holds a mode and an enabled flag; the constructor sets mode 12, disabled.
 */
class CameraSettings
{
  final CameraActivity activity;
  int mode = -1;
  boolean enabled;
  
  public CameraSettings(CameraActivity paramCameraActivity)
  {
    this.activity = paramCameraActivity;
    this.enabled = false;
    this.mode = 12;
  }
}
