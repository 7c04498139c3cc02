package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.data.database.WaterMarkItem;

import java.util.Comparator;

/**
 * Orders watermarks by svrIndex, highest first; equal indexes compare as ties.
 */
class WaterMarkSvrIndexComparator
  implements Comparator
{
  WaterMarkSvrIndexComparator(DataManager paramDataManager)
  {
  }

  public int compareBySvrIndex(WaterMarkItem paramWaterMarkItem1, WaterMarkItem paramWaterMarkItem2)
  {
    if (paramWaterMarkItem1.svrIndex != paramWaterMarkItem2.svrIndex)
      return -(paramWaterMarkItem1.svrIndex - paramWaterMarkItem2.svrIndex);
    return 0;
  }

  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareBySvrIndex((WaterMarkItem)paramObject1, (WaterMarkItem)paramObject2);
  }
}
