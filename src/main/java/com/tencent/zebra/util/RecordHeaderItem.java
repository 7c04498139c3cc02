/*
 * Marker subclass that RecordListAdapter renders as a disabled header row showing only the name.
 */
package com.tencent.zebra.util;

import com.tencent.zebra.util.data.database.MemorialDayHistoryItem;

class RecordHeaderItem extends MemorialDayHistoryItem
{
}
