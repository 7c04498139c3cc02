/*
 * Handles the result of the type-9 ad cover download that AdPage9WatermarkCallback starts after
 * the watermark package arrives. On success it applies the ad watermark through the owner and
 * saves its version, resource path and main file name. AdPage9Loader reads these values later to
 * skip downloading again. Failures are only logged, so nothing is cached.
 */
package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.network.HttpCallback;
import com.tencent.zebra.util.network.HttpUtil;

class AdPage9CoverCallback
  implements HttpCallback
{
  final AdPage9WatermarkCallback watermarkCallback;
  final WaterMarkItem item;

  AdPage9CoverCallback(AdPage9WatermarkCallback paramAdPage9WatermarkCallback, WaterMarkItem paramWaterMarkItem)
  {
    this.watermarkCallback = paramAdPage9WatermarkCallback;
    this.item = paramWaterMarkItem;
  }

  @Override
  public void onCloseReaderFailed(Exception paramException)
  {
    Logger.d("showAdPage9WatermarkPage", "AdPage9 cover image download failed!onCloseReaderFailed");
  }

  @Override
  public void onGetResponseFailed(Exception paramException)
  {
    Logger.d("showAdPage9WatermarkPage", "AdPage9 cover image download failed!onGetResponseFailed");
  }

  @Override
  public void onGetResponseSucceed(String paramString)
  {
    Logger.d("showAdPage9WatermarkPage", "AdPage9 cover image download succeeded!");
    // The item is applied before the cache values are written, so a failure while saving
    // preferences still leaves the watermark showing for this session.
    this.watermarkCallback.owner.applyAdPage9Item(this.watermarkCallback.adItem, this.item);
    try
    {
      // These three values, together with the cover file on disk, let AdPage9Loader rebuild the
      // item without a network call.
      this.watermarkCallback.owner.prefsEditor.putInt("promotion_watermark_cached_version", this.watermarkCallback.adItem.getVersion());
      this.watermarkCallback.owner.prefsEditor.putString("promotion_watermark_res_path", this.item.getResPath());
      this.watermarkCallback.owner.prefsEditor.putString("promotion_watermark_main_file_name", this.item.getMainFile());
      // apply() writes in the background where available; commit() is used on older releases.
      if (Util.hasGingerbread())
        this.watermarkCallback.owner.prefsEditor.apply();
      else
        this.watermarkCallback.owner.prefsEditor.commit();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public void onNoNetworkException(HttpUtil.NoNetworkException paramNoNetworkException)
  {
    Logger.d("showAdPage9WatermarkPage", "AdPage9 cover image download failed!onNoNetworkException");
  }
}
