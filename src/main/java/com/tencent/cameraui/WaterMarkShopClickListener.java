/*
 * Click handler that opens the watermark shop, using the library view's clickable flag as a
 * one-shot guard.
 */
package com.tencent.cameraui;

import android.view.View;

class WaterMarkShopClickListener
  implements View.OnClickListener
{
  final MqqCameraActivity activity;

  WaterMarkShopClickListener(MqqCameraActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.mWaterMarkLib.isClickable())
    {
      // Both views are made unclickable before leaving so repeat taps are ignored; nothing here
      // turns them back on.
      this.activity.mWaterMarkLib.setClickable(false);
      this.activity.mWaterMarkLibBtn.setClickable(false);
      this.activity.gotoWatermarkShopActivity(null);
    }
  }
}
