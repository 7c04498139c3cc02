/*
 * Orders watermark items by svrIndex from highest to lowest, treating equal indexes as equal.
 */
package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.data.database.WaterMarkItem;

import java.util.Comparator;

class WaterMarkSvrIndexComparator
  implements Comparator
{
  WaterMarkSvrIndexComparator(DataManager paramDataManager)
  {
  }

  public int compareBySvrIndex(WaterMarkItem first, WaterMarkItem second)
  {
    if (first.svrIndex != second.svrIndex)
      return -(first.svrIndex - second.svrIndex);
    return 0;
  }

  @Override
  public int compare(Object first, Object second)
  {
    return compareBySvrIndex((WaterMarkItem)first, (WaterMarkItem)second);
  }
}
