/*
 * Maps integer wind-direction codes to constants and each constant to a fixed text label.
 * mapCodeToValue resolves a code, falling back to NO_WIND, and getLabel switches on that
 * constant's code and logs the result under WeatherInfo's tag.
 */
package com.tencent.zebra.util;

import android.content.Context;

import com.tencent.zebra.util.log.Logger;

enum WeatherInfo$WindDirection
{
  NO_WIND(0),
  EAST_NORTH(1),
  EAST(2),
  EAST_SOUTH(3),
  SOUTH(4),
  WEST_SOUTH(5),
  WEST(6),
  WEST_NORTH(7),
  NORTH(8),
  UNCERTAINTY(9);
  
  private int mCode;
  
  private WeatherInfo$WindDirection(int code)
  {
    this.mCode = code;
  }
  
  private int getCode()
  {
    return this.mCode;
  }
  
  static WeatherInfo$WindDirection getDefault()
  {
    return NO_WIND;
  }
  
  /**
   * Linear scan in declaration order; since the fallback NO_WIND also has code 0, an unknown code
   * such as 15 and code 0 return the same constant.
   */
  static WeatherInfo$WindDirection mapCodeToValue(int code)
  {
    WeatherInfo$WindDirection[] all = values();
    int count = all.length;
    int i = 0;
    while (i < count)
    {
      WeatherInfo$WindDirection value = all[i];
      if (code == value.getCode()) {
        return value;
      }
      i += 1;
    }
    return getDefault();
  }
  
  /**
   * Codes 0 to 9 each have a literal label; the empty-string default covers any other code.
   */
  String getLabel(Context paramContext)
  {
    String str;
    switch (this.mCode)
    {
    case 0: 
      str = "无风";
      break;
    case 1: 
      str = "东北";
      break;
    case 2: 
      str = "东";
      break;
    case 3: 
      str = "东南";
      break;
    case 4: 
      str = "南";
      break;
    case 5: 
      str = "西南";
      break;
    case 6: 
      str = "西";
      break;
    case 7: 
      str = "西北";
      break;
    case 8: 
      str = "北";
      break;
    case 9: 
      str = "旋转不定";
      break;
    default: 
      str = "";
      break;
    }
    Logger.log(WeatherInfo.TAG, "WindDirection, code:" + this.mCode + "|name:" + str);
    return str;
  }
}
