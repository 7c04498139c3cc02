/*
 * Orders mark types by localIndex from highest to lowest, treating equal indexes as equal.
 */
package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.data.database.MarkTypeItem;

import java.util.Comparator;

class MarkTypeLocalIndexComparator
  implements Comparator
{
  MarkTypeLocalIndexComparator(DataManager paramDataManager)
  {
  }

  public int compareByLocalIndex(MarkTypeItem first, MarkTypeItem second)
  {
    if (first.localIndex != second.localIndex)
      return -(first.localIndex - second.localIndex);
    return 0;
  }

  @Override
  public int compare(Object first, Object second)
  {
    return compareByLocalIndex((MarkTypeItem)first, (MarkTypeItem)second);
  }
}
