/*
 * Orders mark types by svrIndex from highest to lowest, treating equal indexes as equal.
 */
package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.data.database.MarkTypeItem;

import java.util.Comparator;

class MarkTypeSvrIndexComparator
  implements Comparator
{
  MarkTypeSvrIndexComparator(DataManager paramDataManager)
  {
  }

  public int compareBySvrIndex(MarkTypeItem first, MarkTypeItem second)
  {
    if (first.svrIndex != second.svrIndex)
      return -(first.svrIndex - second.svrIndex);
    return 0;
  }

  @Override
  public int compare(Object first, Object second)
  {
    return compareBySvrIndex((MarkTypeItem)first, (MarkTypeItem)second);
  }
}
