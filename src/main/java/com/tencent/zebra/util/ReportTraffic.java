/*
 * Adds a transferred byte count to the plugin runtime's per-user counters. The counter keys are
 * chosen by network type (Wi-Fi or mobile) and by direction (upload or download). Nothing is sent
 * when there is no runtime or no active network, and any exception is printed, not thrown.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.mobileqq.pluginsdk.PluginRuntime;
import com.tencent.zebra.util.report.DataReport;

public class ReportTraffic
{
  /**
   * Counter key names; reportTraffic writes the same text as literals.
   */
  public static final String param_Flow = "param_Flow";
  public static final String param_WIFIFlow = "param_WIFIFlow";
  public static final String param_XGFlow = "param_XGFlow";
  public static final String param_WIFIStoryCameraUploadFlow = "param_WIFIStoryCameraUploadFlow";
  public static final String param_WIFIStoryCameraDownloadFlow = "param_WIFIStoryCameraDownloadFlow";
  public static final String param_XGStoryCameraUploadFlow = "param_XGStoryCameraUploadFlow";
  public static final String param_XGStoryCameraDownloadFlow = "param_XGStoryCameraDownloadFlow";

  /**
   * Each call adds flowLength to three counters at once: the one for this network and direction,
   * the overall counter for this network, and the grand total.
   */
  public static void reportTraffic(boolean isUpload, long flowLength)
  {
    try
    {
      long uin = DataReport.getInstance().getUin();
      PluginRuntime pluginRuntime = PluginRuntime.getRuntime();
      if ((pluginRuntime != null) && (getActiveNetworkInfo(GlobalConfig.getContext()) != null))
      {
        String[] flowstr = null;
        // anything other than Wi-Fi counts as mobile data
        if (getActiveNetworkInfo(GlobalConfig.getContext()).getType() == ConnectivityManager.TYPE_WIFI)
        {
          if (isUpload)
          {
            flowstr = new String[] { "param_WIFIStoryCameraUploadFlow", "param_WIFIFlow", "param_Flow" };
          }
          else
          {
            flowstr = new String[] { "param_WIFIStoryCameraDownloadFlow", "param_WIFIFlow", "param_Flow" };
          }
        }
        else if (isUpload)
        {
          flowstr = new String[] { "param_XGStoryCameraUploadFlow", "param_XGFlow", "param_Flow" };
        }
        else
        {
          flowstr = new String[] { "param_XGStoryCameraDownloadFlow", "param_XGFlow", "param_Flow" };
        }
        // The user id is sent as its decimal string.
        pluginRuntime.sendAppDataIncerment(String.valueOf(uin), flowstr, flowLength);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns null when no network is active; "connectivity" is the value of
   * Context.CONNECTIVITY_SERVICE.
   */
  public static NetworkInfo getActiveNetworkInfo(Context context)
  {
    return ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
  }
}
