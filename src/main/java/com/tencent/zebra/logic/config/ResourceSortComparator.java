package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.data.database.WaterMarkItem;

import java.util.Comparator;

/**
 * Orders watermarks by localIndex descending, then by create time with the newest first, then by
 * sid descending.
 */
class ResourceSortComparator
  implements Comparator
{
  ResourceSortComparator(DataManager paramDataManager)
  {
  }

  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareResources((WaterMarkItem)paramObject1, (WaterMarkItem)paramObject2);
  }

  public int compareResources(WaterMarkItem paramWaterMarkItem1, WaterMarkItem paramWaterMarkItem2)
  {
    int i;
    if (paramWaterMarkItem1.localIndex != paramWaterMarkItem2.localIndex)
      i = -(paramWaterMarkItem1.localIndex - paramWaterMarkItem2.localIndex);
    else if (paramWaterMarkItem1.getCreateTime() != paramWaterMarkItem2.getCreateTime())
      i = paramWaterMarkItem1.getCreateTime() > paramWaterMarkItem2.getCreateTime() ? -1 : 1;
    else
      i = -paramWaterMarkItem1.getSid().compareTo(paramWaterMarkItem2.getSid());
    return i;
  }
}
