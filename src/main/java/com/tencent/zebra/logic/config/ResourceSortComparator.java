/*
 * Orders watermark items by localIndex from highest to lowest, then by newer createTime, then by
 * sid in reverse string order.
 */
package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.data.database.WaterMarkItem;

import java.util.Comparator;

class ResourceSortComparator
  implements Comparator
{
  ResourceSortComparator(DataManager paramDataManager)
  {
  }

  @Override
  public int compare(Object first, Object second)
  {
    return compareResources((WaterMarkItem)first, (WaterMarkItem)second);
  }

  public int compareResources(WaterMarkItem first, WaterMarkItem second)
  {
    int result;
    if (first.localIndex != second.localIndex)
      result = -(first.localIndex - second.localIndex);
    else if (first.getCreateTime() != second.getCreateTime())
      result = first.getCreateTime() > second.getCreateTime() ? -1 : 1;
    else
      result = -first.getSid().compareTo(second.getSid());
    return result;
  }
}
