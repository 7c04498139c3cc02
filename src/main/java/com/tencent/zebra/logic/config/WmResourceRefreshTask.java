/*
 * Goes through new watermark resource entries and asks the owner to update each known watermark
 * whose version is behind.
 */
package com.tencent.zebra.logic.config;

import android.text.TextUtils;

import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.data.database.WmResItem;

import java.util.ArrayList;

class WmResourceRefreshTask
  implements Runnable
{
  final DataManager owner;
  final ArrayList items;

  WmResourceRefreshTask(DataManager paramDataManager, ArrayList paramArrayList)
  {
    this.owner = paramDataManager;
    this.items = paramArrayList;
  }

  @Override
  public void run()
  {
    for (int i = 0; i < this.items.size(); i++)
    {
      WmResItem localWmResItem = (WmResItem)this.items.get(i);
      WaterMarkItem localWaterMarkItem = this.owner.waterMarksBySid.get(localWmResItem.getWmId());
      // Skipped when the id matches no loaded watermark, or when its version is already current;
      // e.g. nowVer 3 and version 4 updates, while 4 and 4 skips.
      if ((localWaterMarkItem == null) || (localWaterMarkItem.getNowVer() >= localWmResItem.getVersion()))
        continue;
      // Only watermarks that have a resource path or are local data are updated.
      if ((!TextUtils.isEmpty(localWaterMarkItem.getResPath())) || (localWaterMarkItem.isLocalData()))
        this.owner.applyWatermarkUpdate(localWmResItem, localWaterMarkItem);
    }
  }
}
