/*
 * Stand-in for the location SDK com.tencent.map.zebraloc.api.SOSOMapLBSApi (outside code no
 * registry serves). Fixes come from Android's LocationManager (GPS and network providers) and are
 * handed on unchanged; the places the stand-in server knows use the same coordinates. The SDK's
 * licence check, verifyRegCode, always refuses: there is no key to accept.
 */
package com.tencent.map.zebraloc.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class SOSOMapLBSApi
{
  private static SOSOMapLBSApi instance;
  private LocationManager locationManager;
  private LocationListener androidListener;

  public static synchronized SOSOMapLBSApi getInstance()
  {
    if (instance == null)
      instance = new SOSOMapLBSApi();
    return instance;
  }

  /** The SDK's licence check: always refused. */
  public boolean verifyRegCode(String appName, String regCode)
  {
    return false;
  }

  /**
   * Registers for GPS and network fixes on the main looper; each fix goes to the listener's
   * onLocationUpdate, and provider switches to onStatusUpdate (1/2 GPS off/on, 3/4 network off/on).
   */
  public synchronized boolean requestLocationUpdate(Context context, final SOSOMapLBSApiListener listener)
  {
    removeLocationUpdate();
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    if (locationManager == null)
      return false;
    androidListener = new LocationListener()
    {
      @Override
      public void onLocationChanged(Location location)
      {
        SOSOMapLBSApiResult result = new SOSOMapLBSApiResult();
        result.Latitude = location.getLatitude();
        result.Longitude = location.getLongitude();
        result.Altitude = location.getAltitude();
        result.Accuracy = location.getAccuracy();
        result.isMars = listener.reqGeoType == 1;
        listener.onLocationUpdate(result);
      }

      @Override
      public void onStatusChanged(String provider, int status, Bundle extras)
      {
      }

      @Override
      public void onProviderEnabled(String provider)
      {
        listener.onStatusUpdate(LocationManager.GPS_PROVIDER.equals(provider) ? 2 : 4);
      }

      @Override
      public void onProviderDisabled(String provider)
      {
        listener.onStatusUpdate(LocationManager.GPS_PROVIDER.equals(provider) ? 1 : 3);
      }
    };
    boolean registered = false;
    for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER })
    {
      try
      {
        locationManager.requestLocationUpdates(provider, listener.reqDelay * 1000L, 0f, androidListener, Looper.getMainLooper());
        registered = true;
      }
      catch (IllegalArgumentException | SecurityException e)
      {
        // provider missing on this device, or no location permission: try the other one
      }
    }
    return registered;
  }

  public synchronized void removeLocationUpdate()
  {
    if (locationManager != null && androidListener != null)
      locationManager.removeUpdates(androidListener);
    androidListener = null;
  }
}
