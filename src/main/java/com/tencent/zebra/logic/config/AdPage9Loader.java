/*
 * Prepares the promotional watermark from ad type 2. It checks the ad data and the installed
 * standalone app version, then builds a WaterMarkItem from the ad. It uses cached files and
 * preferences when they are current and asks the owner to download otherwise.
 */
package com.tencent.zebra.logic.config;

import android.text.TextUtils;

import com.tencent.zebra.util.QPUtil;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.AdItem;
import com.tencent.zebra.util.data.database.WaterMarkItem;

import java.io.File;

class AdPage9Loader
  implements Runnable
{
  final DataManager owner;

  AdPage9Loader(DataManager paramDataManager)
  {
    this.owner = paramDataManager;
  }

  @Override
  public void run()
  {
    try
    {
      AdItem localAdItem = this.owner.getAdItem(2);
      // Any missing piece, such as the switch, watermark id, package URL or cover URL, stops the
      // task before any file or network work.
      if ((localAdItem == null) || (localAdItem.getOnOff() == 0) || (TextUtils.isEmpty(localAdItem.getWmid())) || (TextUtils.isEmpty(localAdItem.getWmPkgUrl())) || (TextUtils.isEmpty(localAdItem.getCoverUrl())))
      {
        Logger.d("showAdPage9", "Bad ad data!");
        return;
      }
      // No promotion is shown once the installed standalone app is at or above the ad's package
      // version.
      if (QPUtil.getStandaloneAppVersionCode(this.owner.context) >= localAdItem.getPackageVersion())
      {
        Logger.d("showAdPage9", "isLastestStandaloneVersionInstalled = true!");
        return;
      }
      WaterMarkItem localWaterMarkItem = new WaterMarkItem();
      localWaterMarkItem.setSid(localAdItem.getWmid());
      localWaterMarkItem.setUrl(localAdItem.getWmPkgUrl());
      String coverUrl = localAdItem.getCoverUrl();
      String resPath = this.owner.prefs.getString("promotion_watermark_res_path", "");
      File resFolder = new File(resPath + File.separator);
      File coverFile = new File(this.owner.context.getFilesDir() + File.separator + "special_watermark_ad.png");
      int cachedVersion = this.owner.prefs.getInt("promotion_watermark_cached_version", -1);
      // Reuse needs the resource folder, the cover file and a stored version at least equal to the
      // ad's; e.g. stored 3 with ad 4 downloads again.
      if ((resFolder.exists()) && (coverFile.exists()) && (cachedVersion != -1) && (cachedVersion >= localAdItem.getVersion()))
      {
        Logger.d("showAdPage9", "AdPage9 watermark already downloaded!");
        localWaterMarkItem.setResPath(resPath);
        // The main file name comes from the value AdPage9CoverCallback saved with the resource
        // path.
        localWaterMarkItem.setMainFile(this.owner.prefs.getString("promotion_watermark_main_file_name", ""));
        this.owner.applyAdPage9Item(localAdItem, localWaterMarkItem);
      }
      else
      {
        this.owner.downloadAdPage9Watermark(coverUrl, localWaterMarkItem, localAdItem);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
