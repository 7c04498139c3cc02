/*
 * Handles the result of downloading the type-3 ad cover started by AdPage10Loader. Only success
 * has an effect: it adds the guide item, reloads watermark data and records the ad's version.
 */
package com.tencent.zebra.logic.config;

import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.data.database.AdItem;
import com.tencent.zebra.util.network.HttpCallback;
import com.tencent.zebra.util.network.HttpUtil;

class AdPage10CoverCallback
  implements HttpCallback
{
  final AdPage10Loader loader;
  final AdItem adItem;

  AdPage10CoverCallback(AdPage10Loader paramAdPage10Loader, AdItem paramAdItem)
  {
    this.loader = paramAdPage10Loader;
    this.adItem = paramAdItem;
  }

  @Override
  public void onCloseReaderFailed(Exception paramException)
  {
  }

  @Override
  public void onGetResponseFailed(Exception paramException)
  {
  }

  @Override
  public void onGetResponseSucceed(String paramString)
  {
    // Shows the guide entry and reloads watermark data only after the cover file has arrived.
    this.loader.owner.addGuideUpdateItem();
    CameraActivity.initWatermarkData(0, -1);
    // This version is what AdPage10Loader compares with next time to skip the download; failed
    // downloads leave it unchanged, so they are retried.
    this.loader.owner.prefsEditor.putInt("ad_page10_cached_version", this.adItem.getVersion());
    // apply() writes in the background on Gingerbread and later; commit() is the blocking write
    // for older releases.
    if (Util.hasGingerbread())
      this.loader.owner.prefsEditor.apply();
    else
      this.loader.owner.prefsEditor.commit();
  }

  @Override
  public void onNoNetworkException(HttpUtil.NoNetworkException paramNoNetworkException)
  {
  }
}
