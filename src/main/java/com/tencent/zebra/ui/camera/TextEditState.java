/*
 * A plain holder that the camera activity reads and writes. The field initializer -1 is always
 * replaced by 12 in the only constructor.
 */
package com.tencent.zebra.ui.camera;

/**
 * Holds a text length limit and a colour-applied flag; the constructor sets limit 12, not applied.
 */
class TextEditState
{
  final CameraActivity activity;
  int maxLength = -1;
  boolean colorApplied;
  
  public TextEditState(CameraActivity paramCameraActivity)
  {
    this.activity = paramCameraActivity;
    this.colorApplied = false;
    this.maxLength = 12;
  }
}
