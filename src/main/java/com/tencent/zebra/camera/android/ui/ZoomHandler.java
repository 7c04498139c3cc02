/*
 * Runs on the handler's looper and turns the delayed MSG_HIDE posted by ZoomControl.show into a
 * hide call; it ignores all other messages.
 */
package com.tencent.zebra.camera.android.ui;

import android.os.Handler;
import android.os.Message;

class ZoomHandler
  extends Handler
{
  final ZoomControl zoomControl;
  
  ZoomHandler(ZoomControl paramZoomControl)
  {
    this.zoomControl = paramZoomControl;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case ZoomControl.MSG_HIDE:
      this.zoomControl.hide();
      break;
    default:
      break;
    }
  }
}
