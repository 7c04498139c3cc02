/*
 * Click handler that locks the two corner buttons, moves the shared camera activity to its
 * crop-selection state, records the time, then opens album selection.
 */
package com.tencent.cameraui;

import android.view.View;

import com.tencent.zebra.ui.camera.CameraActivity;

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
    // Any one of these suffices: preview state, the down-strategy flag, or an idle current module.
    if ((this.activity.currentState == CameraActivity.STATE_PREVIEW) || (this.activity.mIsDownStrategy) || (!this.activity.mCurrentModule.isBusy()))
    {
      this.activity.mLeftTopButton.setEnabled(false);
      this.activity.mLeftBottomButton.setEnabled(false);
      this.activity.setCurrentViewState(CameraActivity.STATE_SELECT_CROP_VIEW);
      this.activity.saveTimeClockTime();
      this.activity.gotoQzoneAlbumSelectActivity();
    }
  }
}
