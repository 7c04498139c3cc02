/*
 * Stand-in for the location SDK's listener com.tencent.map.zebraloc.api.SOSOMapLBSApiListener
 * (outside code no registry serves): keeps the request settings the SDK is asked for and receives
 * its fixes and status changes.
 */
package com.tencent.map.zebraloc.api;

public abstract class SOSOMapLBSApiListener
{
  final int reqType;
  final int reqGeoType;
  final int reqLevel;
  /** Seconds between updates. */
  final int reqDelay;

  public SOSOMapLBSApiListener(int reqType, int reqGeoType, int reqLevel, int reqDelay)
  {
    this.reqType = reqType;
    this.reqGeoType = reqGeoType;
    this.reqLevel = reqLevel;
    this.reqDelay = reqDelay;
  }

  public abstract void onLocationUpdate(SOSOMapLBSApiResult result);

  public abstract void onLocationDataUpdate(byte[] data);

  public abstract void onStatusUpdate(int status);
}
