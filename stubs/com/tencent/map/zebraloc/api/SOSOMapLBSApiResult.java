/*
 * Stand-in for the location SDK's fix com.tencent.map.zebraloc.api.SOSOMapLBSApiResult (outside
 * code no registry serves).
 */
package com.tencent.map.zebraloc.api;

public class SOSOMapLBSApiResult
{
  public double Latitude;
  public double Longitude;
  public double Altitude;
  public double Accuracy;
  /** True when the coordinates are in the coordinate system the listener asked for (geo type 1). */
  public boolean isMars;

  @Override
  public String toString()
  {
    return "SOSOMapLBSApiResult[" + Latitude + "," + Longitude + ",alt=" + Altitude + ",acc=" + Accuracy + ",mars=" + isMars + "]";
  }
}
