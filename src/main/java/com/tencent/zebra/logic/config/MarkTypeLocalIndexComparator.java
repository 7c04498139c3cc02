package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.data.database.MarkTypeItem;

import java.util.Comparator;

/**
 * Orders mark types by localIndex, highest first; equal indexes compare as ties.
 */
class MarkTypeLocalIndexComparator
  implements Comparator
{
  MarkTypeLocalIndexComparator(DataManager paramDataManager)
  {
  }

  public int compareByLocalIndex(MarkTypeItem paramMarkTypeItem1, MarkTypeItem paramMarkTypeItem2)
  {
    if (paramMarkTypeItem1.localIndex != paramMarkTypeItem2.localIndex)
      return -(paramMarkTypeItem1.localIndex - paramMarkTypeItem2.localIndex);
    return 0;
  }

  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareByLocalIndex((MarkTypeItem)paramObject1, (MarkTypeItem)paramObject2);
  }
}
