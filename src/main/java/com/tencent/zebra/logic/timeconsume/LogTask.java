/*
 * Runnable that keeps a reference to a TimeCostRecordManager for use in its run method.
 */
package com.tencent.zebra.logic.timeconsume;

final class LogTask
  implements Runnable
{
  final TimeCostRecordManager manager;

  private LogTask(TimeCostRecordManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void run()
  {
  }
}
