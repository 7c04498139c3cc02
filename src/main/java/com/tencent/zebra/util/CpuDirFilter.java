/*
 * Pattern.matches requires the whole name to match, so sibling entries such as cpufreq or cpuidle
 * are rejected.
 */
package com.tencent.zebra.util;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core folders "cpu0", "cpu1", ... of /sys/devices/system/cpu (QPUtil.getNumCores).
 */
class CpuDirFilter
  implements FileFilter
{
  public boolean accept(File file)
  {
    return Pattern.matches("cpu\\d+", file.getName());
  }
}
