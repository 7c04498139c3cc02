/*
 * Downloads the normal and selected icons of one mark type on its own thread. setItem must be
 * called before start(), because run reads the item field and reads its tid at once.
 */
package com.tencent.zebra.logic.config;

import android.text.TextUtils;

import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.data.database.MarkTypeItem;

class IconDownloadTask extends Thread
{
  private MarkTypeItem item;
  final DataManager owner;

  IconDownloadTask(DataManager paramDataManager)
  {
    this.owner = paramDataManager;
  }

  @Override
  public void run()
  {
    downloadIcons(new MarkTypeItem[] { this.item });
  }

  public void setItem(MarkTypeItem paramMarkTypeItem)
  {
    this.item = paramMarkTypeItem;
  }

  protected Void downloadIcons(MarkTypeItem... items)
  {
    String tid = items[0].getTid();
    String iconUrl = items[0].getIconUrl();
    // Both URLs must be non-empty; if either is missing, no icon is downloaded, so a type never
    // ends up with only one of its two images.
    if (!TextUtils.isEmpty(iconUrl))
    {
      String selectedIconUrl = items[0].getIconSelectedUrl();
      if (!TextUtils.isEmpty(selectedIconUrl))
      {
        // Files are named from the tid, e.g. tid "7" gives "7_normal" and "7_pressed".
        Util.doDownIcon(iconUrl, tid + "_normal", this.owner.context);
        Util.doDownIcon(selectedIconUrl, tid + "_pressed", this.owner.context);
      }
    }
    return null;
  }
}
