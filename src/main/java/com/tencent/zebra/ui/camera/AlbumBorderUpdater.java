/*
 * Shows the activity's thumbnail on the bottom-left button and reveals the album border view over
 * it. It touches views, so it has to run on the UI thread.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import com.tencent.zebra.camera.android.ui.RotateImageView;
import com.tencent.zebrasdk.R;

class AlbumBorderUpdater
  implements Runnable
{
  final CameraActivity activity;
  
  AlbumBorderUpdater(CameraActivity paramCameraActivity)
  {
    this.activity = paramCameraActivity;
  }
  
  public void run()
  {
    try
    {
      // Any exception here is printed and dropped, so a failed update leaves the old button state
      // in place.
      this.activity.mLeftBottomButton.setImageBitmap(this.activity.mThumbnail);
      // The border view is looked up again on each run and stored in the activity; when the layout
      // has no such view it stays null and nothing is shown.
      this.activity.mAlbumBorderButton = (RotateImageView)this.activity.findViewById(R.id.album_border);
      if (this.activity.mAlbumBorderButton != null) {
        this.activity.mAlbumBorderButton.setVisibility(View.VISIBLE);
      }
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
