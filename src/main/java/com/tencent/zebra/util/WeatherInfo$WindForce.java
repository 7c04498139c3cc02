/*
 * Maps integer wind-force codes to level constants and turns a level into a localized name from
 * string resources. mapCodeToValue resolves a code, falling back to LEVEL_DEFAULT, and
 * toString(Context) picks the resource by the constant's code and logs the code and name under
 * WeatherInfo's tag.
 */
package com.tencent.zebra.util;

import android.content.Context;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

public enum WeatherInfo$WindForce
{
  LEVEL_DEFAULT(-1),
  LEVEL_0(0),
  LEVEL_1(1),
  LEVEL_2(2),
  LEVEL_3(3),
  LEVEL_4(4),
  LEVEL_5(5),
  LEVEL_6(6),
  LEVEL_7(7),
  LEVEL_8(8),
  LEVEL_9(9);
  
  private int mCode;
  
  private WeatherInfo$WindForce(int code)
  {
    this.mCode = code;
  }
  
  private int getCode()
  {
    return this.mCode;
  }
  
  static WeatherInfo$WindForce getDefault()
  {
    return LEVEL_DEFAULT;
  }
  
  /**
   * Returns the first constant whose code matches, in declaration order; for example 4 gives
   * LEVEL_4 and 12 gives LEVEL_DEFAULT.
   */
  public static WeatherInfo$WindForce mapCodeToValue(int code)
  {
    WeatherInfo$WindForce[] all = values();
    int count = all.length;
    int i = 0;
    while (i < count)
    {
      WeatherInfo$WindForce value = all[i];
      if (code == value.getCode()) {
        return value;
      }
      i += 1;
    }
    return getDefault();
  }
  
  /**
   * The context must be non-null, since getString is called on it with no guard.
   */
  public String toString(Context paramContext)
  {
    String str;
    switch (this.mCode)
    {
    case 0: 
      str = paramContext.getString(R.string.zebra_wind_force_level_0);
      break;
    case 1: 
      str = paramContext.getString(R.string.zebra_wind_force_level_1);
      break;
    case 2: 
      str = paramContext.getString(R.string.zebra_wind_force_level_2);
      break;
    case 3: 
      str = paramContext.getString(R.string.zebra_wind_force_level_3);
      break;
    case 4: 
      str = paramContext.getString(R.string.zebra_wind_force_level_4);
      break;
    case 5: 
      str = paramContext.getString(R.string.zebra_wind_force_level_5);
      break;
    case 6: 
      str = paramContext.getString(R.string.zebra_wind_force_level_6);
      break;
    case 7: 
      str = paramContext.getString(R.string.zebra_wind_force_level_7);
      break;
    case 8: 
      str = paramContext.getString(R.string.zebra_wind_force_level_8);
      break;
    case 9: 
      str = paramContext.getString(R.string.zebra_wind_force_level_9);
      break;
    // Reached by LEVEL_DEFAULT (-1), so an unknown code passed through mapCodeToValue ends here
    // with its own resource rather than an empty string.
    default: 
      str = paramContext.getString(R.string.zebra_wind_force_level_default);
      break;
    }
    Logger.log(WeatherInfo.TAG, "WindForce, code:" + this.mCode + "|name:" + str);
    return str;
  }
}
