package com.tencent.zebra.ui.camera;

import android.view.View;

class SaveRetryClickListener
  implements View.OnClickListener
{
  final CameraHandler handler;

  SaveRetryClickListener(CameraHandler paramCameraHandler)
  {
    handler = paramCameraHandler;
  }

  /**
   * Closes the timeout dialog before saving again; a null dialog is skipped.
   */
  public void onClick(View paramView)
  {
    if (handler.activity.dialog != null)
      handler.activity.dialog.cancel();
    handler.activity.pressSaveButton();
  }
}
