/*
 * Bridges NetworkCallback to WeatherInfo. Received bytes go to resolveResult, and an error becomes
 * onPositionRemoved(2, errorCode) when a location callback is set.
 */
package com.tencent.zebra.util;

import com.tencent.zebra.util.network.NetworkCallback;

class WeatherResultCallback
  implements NetworkCallback
{
  final WeatherInfo info;

  WeatherResultCallback(WeatherInfo info)
  {
    this.info = info;
  }

  @Override
  public void onDataReceived(byte[] data)
  {
    this.info.resolveResult(data);
  }

  @Override
  public void onError(int errorCode)
  {
    if (this.info.mLocReqCallback != null)
      this.info.mLocReqCallback.onPositionRemoved(2, errorCode);
  }
}
