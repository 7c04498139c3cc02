/*
 * Holds one timing sample: its type, start and end times, and optional extra text.
 */
package com.tencent.zebra.logic.timeconsume;

class CostRecord
{
  String extra;
  long startTime;
  long endTime;
  TimeCostRecordManager.TimeCostType type;
}
