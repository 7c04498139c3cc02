/*
 * Retries a timed-out photo save: cancels the activity's dialog if one is set, then presses the
 * save button again.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;

class SaveRetryClickListener
  implements View.OnClickListener
{
  final MainMessageHandler handler;

  SaveRetryClickListener(MainMessageHandler handler)
  {
    this.handler = handler;
  }

  public void onClick(View view)
  {
    if (handler.cameraActivity.dialog != null)
      handler.cameraActivity.dialog.cancel();
    handler.cameraActivity.pressSaveButton();
  }
}
