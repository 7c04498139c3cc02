/*
 * Swaps the bottom-left button back to the default album view. The old view is hidden, the default
 * one takes its place with the activity's click listener, and the border reference is cleared so
 * later code no longer sees a border.
 */
package com.tencent.zebra.ui.camera;

import android.view.View;
import com.tencent.zebra.camera.android.ui.RotateImageView;
import com.tencent.zebrasdk.R;

class AlbumDefaultUpdater
  implements Runnable
{
  final CameraActivity activity;
  
  AlbumDefaultUpdater(CameraActivity paramCameraActivity)
  {
    this.activity = paramCameraActivity;
  }
  
  public void run()
  {
    this.activity.mLeftBottomButton.setVisibility(View.GONE);
    this.activity.mLeftBottomButton = ((RotateImageView)this.activity.findViewById(R.id.album_default));
    this.activity.mLeftBottomButton.setOnClickListener(this.activity.mOnClickListener);
    this.activity.mLeftBottomButton.setVisibility(View.VISIBLE);
    this.activity.mAlbumBorderButton = null;
  }
}
