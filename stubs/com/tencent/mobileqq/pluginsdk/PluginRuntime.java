/*
 * Stand-in for the host app's plug-in runtime com.tencent.mobileqq.pluginsdk.PluginRuntime (a host
 * service): a plain recorder of the traffic counters the plug-in reports.
 */
package com.tencent.mobileqq.pluginsdk;

import java.util.HashMap;

public class PluginRuntime
{
  private static final PluginRuntime runtime = new PluginRuntime();
  private final HashMap<String, Long> counters = new HashMap<String, Long>();

  public static PluginRuntime getRuntime()
  {
    return runtime;
  }

  /** Adds the amount to each named counter of the given user. */
  public synchronized void sendAppDataIncerment(String uin, String[] names, long amount)
  {
    for (String name : names)
    {
      Long old = counters.get(uin + "/" + name);
      counters.put(uin + "/" + name, (old == null ? 0L : old) + amount);
    }
  }
}
