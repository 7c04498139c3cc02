/*
 * Broadcast receiver that waits for a network connection. While there is none it only logs. Once
 * one is present it dismisses the activity's connection dialog, if there is one, and unregisters
 * itself so later broadcasts are not handled.
 */
package com.tencent.zebra.ui.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.log.Logger;

class ConnectionCheckReceiver
  extends BroadcastReceiver
{
  final CameraActivity activity;
  
  ConnectionCheckReceiver(CameraActivity paramCameraActivity)
  {
    this.activity = paramCameraActivity;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    if (!Util.hasNetworkConnection(this.activity.mContext))
    {
      Logger.debug("Check connection", "closed");
    }
    else
    {
      Logger.debug("Check connection", "opened");
      if (this.activity.connectionDlg != null) {
        this.activity.connectionDlg.dismiss();
      }
      this.activity.unregisterReceiver(this);
      Logger.debug("Check connection", "unregister");
    }
  }
}
