package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.data.database.MarkTypeItem;

import java.util.Comparator;

/**
 * Orders mark types by svrIndex, highest first.
 */
class MarkTypeSvrIndexComparator
  implements Comparator
{
  MarkTypeSvrIndexComparator(DataManager paramDataManager)
  {
  }

  public int compareBySvrIndex(MarkTypeItem paramMarkTypeItem1, MarkTypeItem paramMarkTypeItem2)
  {
    if (paramMarkTypeItem1.svrIndex != paramMarkTypeItem2.svrIndex)
      return -(paramMarkTypeItem1.svrIndex - paramMarkTypeItem2.svrIndex);
    return 0;
  }

  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareBySvrIndex((MarkTypeItem)paramObject1, (MarkTypeItem)paramObject2);
  }
}
