package com.tencent.zebra.ui.camera;

import android.view.View;

class SaveRetryClickListener
  implements View.OnClickListener
{
  final MainMessageHandler handler;

  SaveRetryClickListener(MainMessageHandler paramCameraHandler)
  {
    handler = paramCameraHandler;
  }

  /**
   * Closes the timeout dialog before saving again; a null dialog is skipped.
   */
  public void onClick(View paramView)
  {
    if (handler.cameraActivity.dialog != null)
      handler.cameraActivity.dialog.cancel();
    handler.cameraActivity.pressSaveButton();
  }
}
