/*
 * Maps integer weather codes to weather constants and turns a constant into a localized name from
 * string resources. mapCodeToValue resolves a code, falling back to DEFAULT, and toString(Context)
 * picks the resource by that constant's code and logs the code and name under WeatherInfo's tag.
 */
package com.tencent.zebra.util;

import android.content.Context;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

public enum WeatherInfo$Weather
{
  DEFAULT(-1),
  SUNSHINE(0),
  CLOUDY(1),
  OVERCAST(2),
  RAINY(3),
  SNOW(4),
  FOG(5),
  RAINANDSNOW(6),
  THUNDERSHOWER(7),
  SAND(8),
  WIND(9);
  
  /**
   * Numeric code matched by mapCodeToValue and switched on by toString; each constant has a
   * distinct value.
   */
  private int mCode;
  
  private WeatherInfo$Weather(int code)
  {
    this.mCode = code;
  }
  
  private int getCode()
  {
    return this.mCode;
  }
  
  static WeatherInfo$Weather getDefault()
  {
    return DEFAULT;
  }
  
  /**
   * Scans the constants in declaration order and returns the first with this code; code 7 gives
   * THUNDERSHOWER, while 42 matches none and gives DEFAULT.
   */
  public static WeatherInfo$Weather mapCodeToValue(int code)
  {
    WeatherInfo$Weather[] all = values();
    int count = all.length;
    int i = 0;
    while (i < count)
    {
      WeatherInfo$Weather value = all[i];
      if (code == value.getCode()) {
        return value;
      }
      i += 1;
    }
    return getDefault();
  }
  
  /**
   * Overloads rather than overrides Object.toString, so toString() still gives the constant name.
   * A null context returns null, and DEFAULT (-1) reaches the default branch and returns an empty
   * string.
   */
  public String toString(Context paramContext)
  {
    if (paramContext == null) {
      return null;
    }
    String str;
    switch (this.mCode)
    {
    case 0: 
      str = paramContext.getString(R.string.zebra_weather_sunshine);
      break;
    case 1: 
      str = paramContext.getString(R.string.zebra_weather_cloudy);
      break;
    case 2: 
      str = paramContext.getString(R.string.zebra_weather_overcast);
      break;
    case 3: 
      str = paramContext.getString(R.string.zebra_weather_rainy);
      break;
    case 4: 
      str = paramContext.getString(R.string.zebra_weather_snow);
      break;
    case 5: 
      str = paramContext.getString(R.string.zebra_weather_fog);
      break;
    case 6: 
      str = paramContext.getString(R.string.zebra_weather_rain_and_snow);
      break;
    case 7: 
      str = paramContext.getString(R.string.zebra_weather_thunder_shower);
      break;
    case 8: 
      str = paramContext.getString(R.string.zebra_weather_sand);
      break;
    case 9: 
      str = paramContext.getString(R.string.zebra_weather_wind);
      break;
    default: 
      str = "";
      break;
    }
    Logger.log(WeatherInfo.TAG, "weather, code:" + this.mCode + "|name:" + str);
    return str;
  }
}
