package com.tencent.zebra.ui.avatar;

import android.view.View;

import com.tencent.zebra.foundation.widget.CameraDialog;

final class AvatarCancelClickListener implements View.OnClickListener
{
  final CameraDialog dialog;

  AvatarCancelClickListener(CameraDialog paramCameraDialog)
  {
    dialog = paramCameraDialog;
  }

  /**
   * Cancel button: closes the dialog and does nothing else.
   */
  public void onClick(View paramView)
  {
    dialog.dismiss();
  }
}
