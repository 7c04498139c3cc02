/*
 * Adapts StringCallback to LocInfo: each result string is passed unchanged to locInfo.myStart, on
 * whatever thread delivers it.
 */
package com.tencent.zebra.util;

import com.tencent.zebra.logic.callback.StringCallback;

class LocationCallbackAdapter
  implements StringCallback
{
  final LocInfo locInfo;

  LocationCallbackAdapter(LocInfo locInfo)
  {
    this.locInfo = locInfo;
  }

  @Override
  public void onResult(String result)
  {
    this.locInfo.myStart(result);
  }
}
