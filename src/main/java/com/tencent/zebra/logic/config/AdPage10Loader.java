/*
 * Decides whether the type-3 ad guide should show. It either uses a cached cover or starts a
 * download handled by AdPage10CoverCallback. When the ad does not apply, it removes any
 * "guideUpdate" entry from the first mark type's map and reloads the watermark data.
 */
package com.tencent.zebra.logic.config;

import android.text.TextUtils;

import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.QPUtil;
import com.tencent.zebra.util.data.database.AdItem;
import com.tencent.zebra.util.data.database.MarkTypeItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

class AdPage10Loader
  implements Runnable
{
  final DataManager owner;

  AdPage10Loader(DataManager paramDataManager)
  {
    this.owner = paramDataManager;
  }

  @Override
  public void run()
  {
    try
    {
      AdItem localAdItem = this.owner.getAdItem(3);
      // The ad applies only when it is switched on, has both URLs, and offers a package version
      // above the installed standalone app's version code.
      if ((localAdItem != null) && (localAdItem.getOnOff() == 1) && (!TextUtils.isEmpty(localAdItem.getPackageUrl())) && (!TextUtils.isEmpty(localAdItem.getCoverUrl())) && (QPUtil.getStandaloneAppVersionCode(this.owner.context) < localAdItem.getPackageVersion()))
      {
        File coverFile = new File(this.owner.context.getFilesDir() + "/zebra_ad_cover.png");
        int cachedVersion = this.owner.prefs.getInt("ad_page10_cached_version", -1);
        // The cache is used only if the cover file exists and the stored version is set and at
        // least the ad's, e.g. stored 5 with ad 5 uses the cache, while ad 6 downloads again.
        if ((coverFile.exists()) && (cachedVersion != -1) && (cachedVersion >= localAdItem.getVersion()))
        {
          this.owner.addGuideUpdateItem();
          CameraActivity.initWatermarkData(0, -1);
        }
        else
        {
          this.owner.downloadAd(localAdItem.getCoverUrl(), "zebra_ad_cover.png", new AdPage10CoverCallback(this, localAdItem));
        }
      }
      else if (this.owner.waterMarksByType != null)
      {
        ArrayList markTypes = this.owner.getAllMarkTypes();
        if ((markTypes != null) && (markTypes.size() != 0))
        {
          // The guide entry lives in the first mark type's map, so only that map is checked.
          HashMap firstTypeMarks = (HashMap)this.owner.waterMarksByType.get(((MarkTypeItem)markTypes.get(0)).getTid());
          // Reload happens only when an entry was actually removed, which avoids a redraw when
          // there was nothing to take out.
          if ((firstTypeMarks != null) && (firstTypeMarks.remove("guideUpdate") != null))
            CameraActivity.initWatermarkData(0, -1);
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
