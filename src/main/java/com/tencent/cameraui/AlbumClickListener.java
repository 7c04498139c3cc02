package com.tencent.cameraui;

import android.view.View;

import com.tencent.zebra.camera.android.ui.RotateImageView;

class AlbumClickListener
  implements View.OnClickListener
{
  final MqqCameraActivity activity;

  AlbumClickListener(MqqCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if ((this.activity.currentState == 1) || (this.activity.mIsDownStrategy) || (!this.activity.mCurrentModule.isBusy()))
    {
      RotateImageView leftTopButton = this.activity.mLeftTopButton;
      this.activity.mLeftTopButton.setEnabled(false);
      RotateImageView leftBottomButton = this.activity.mLeftBottomButton;
      this.activity.mLeftBottomButton.setEnabled(false);
      this.activity.setCurrentViewState(2);
      this.activity.saveTimeClockTime();
      this.activity.gotoQzoneAlbumSelectActivity();
    }
  }
}
