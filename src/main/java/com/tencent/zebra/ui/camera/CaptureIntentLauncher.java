/*
 * Starts one particular app's image-capture activity, the one named by the given resolve info, and
 * asks it to write the photo to the activity's temp file. The result comes back to the activity
 * under request code 8240.
 */
package com.tencent.zebra.ui.camera;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.File;

class CaptureIntentLauncher
  implements Runnable
{
  final CameraActivity activity;
  final ResolveInfo resolveInfo;
  
  CaptureIntentLauncher(CameraActivity paramCameraActivity, ResolveInfo paramResolveInfo)
  {
    this.activity = paramCameraActivity;
    this.resolveInfo = paramResolveInfo;
  }
  
  public void run()
  {
    Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
    captureIntent.setComponent(new ComponentName(this.resolveInfo.activityInfo.packageName, this.resolveInfo.activityInfo.name));
    captureIntent.putExtra("output", Uri.fromFile(new File(this.activity.tempFileName)));
    this.activity.startActivityForResult(captureIntent, 8240);
    // Passing zero for both animation resources turns off the transition.
    this.activity.overridePendingTransition(0, 0);
  }
}
