/*
 * Listens for the result of the promotional watermark package download and chains the cover image
 * download on success. The cover download is handled by AdPage9CoverCallback, which gets this
 * callback's owner and ad item. Other outcomes are only logged.
 */
package com.tencent.zebra.logic.config;

import com.tencent.zebra.logic.callback.ItemListener;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.AdItem;
import com.tencent.zebra.util.data.database.WaterMarkItem;

class AdPage9WatermarkCallback
  implements ItemListener
{
  final DataManager owner;
  final String resourceName;
  final AdItem adItem;

  AdPage9WatermarkCallback(DataManager paramDataManager, String paramString, AdItem paramAdItem)
  {
    this.owner = paramDataManager;
    this.resourceName = paramString;
    this.adItem = paramAdItem;
  }

  @Override
  public void addItem(int type, WaterMarkItem item)
  {
    Logger.d("showAdPage9WatermarkPage", "AdPage9 watermark download succeeded!");
    Logger.d("showAdPage9WatermarkPage", "Starting to download AdPage9 cover image!");
    // resourceName is passed as the source of the cover download, so the cover is fetched only
    // after the watermark package has arrived.
    this.owner.downloadAd(this.resourceName, "special_watermark_ad.png", new AdPage9CoverCallback(this, item));
  }

  @Override
  public void removeItem(int type, WaterMarkItem item)
  {
    Logger.d("showAdPage9WatermarkPage", "AdPage9 watermark download failed!onNetworkError");
  }

  @Override
  public void updateItem(int type, WaterMarkItem item)
  {
    Logger.d("showAdPage9WatermarkPage", "AdPage9 watermark download failed!onSdcardFull");
  }

  /**
   * Progress updates are ignored.
   */
  @Override
  public void setItemAt(int type, int progress, WaterMarkItem item)
  {
  }
}
