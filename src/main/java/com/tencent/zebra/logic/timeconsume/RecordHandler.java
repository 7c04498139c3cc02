/*
 * Handler that keeps a TimeCostRecordManager reference; because it is built with the given Looper,
 * its messages are handled on that Looper's thread.
 */
package com.tencent.zebra.logic.timeconsume;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class RecordHandler extends Handler
{
  final TimeCostRecordManager manager;

  RecordHandler(TimeCostRecordManager manager, Looper looper)
  {
    super(looper);
    this.manager = manager;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    }
  }
}
