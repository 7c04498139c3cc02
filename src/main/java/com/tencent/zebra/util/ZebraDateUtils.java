package com.tencent.zebra.util;

import com.tencent.zebra.util.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ZebraDateUtils
{
  /**
   * Returns the number of calendar days from the first date to the second, with a negative result
   * if the first is later. Unparsable input throws ParseException.
   */
  public static int getDaysBetween(String paramString1, String paramString2)
    throws ParseException
  {
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Date localDate1 = localSimpleDateFormat.parse(paramString1);
    Date localDate2 = localSimpleDateFormat.parse(paramString2);
    boolean bool = localDate1.after(localDate2);
    // The dates are swapped so the loop below always runs forward. The sign is restored on return.
    if (bool)
    {
      localDate1 = localSimpleDateFormat.parse(paramString2);
      localDate2 = localSimpleDateFormat.parse(paramString1);
    }
    Logger.log("DateUtils", "DateUtils getDaysBetween beginDate=" + paramString1);
    Logger.log("DateUtils", "DateUtils getDaysBetween endDate=" + paramString2);
    Calendar localCalendar1 = new GregorianCalendar();
    localCalendar1.setTime(localDate1);
    Calendar localCalendar2 = new GregorianCalendar();
    localCalendar2.setTime(localDate2);
    Logger.log("DateUtils", "DateUtils getDaysBetween d1.get(Calendar.DAY_OF_YEAR)=" + localCalendar1.get(6));
    Logger.log("DateUtils", "DateUtils getDaysBetween d2.get(Calendar.DAY_OF_YEAR)=" + localCalendar2.get(6));
    // Calendar field 6 is DAY_OF_YEAR and field 1 is YEAR. For example, 2019-12-30 to 2020-01-02
    // gives 2 - 364 = -362 here.
    int i = localCalendar2.get(6) - localCalendar1.get(6);
    Logger.log("DateUtils", "DateUtils getDaysBetween days=" + i);
    int j = localCalendar2.get(1);
    Logger.log("DateUtils", "DateUtils getDaysBetween y2=" + j);
    Logger.log("DateUtils", "DateUtils getDaysBetween d1.get(Calendar.YEAR)=" + localCalendar1.get(1));
    if (localCalendar1.get(1) != j)
    {
      // Add the length of every year from the start year up to the end year
      Calendar localCalendar3 = (Calendar)localCalendar1.clone();
      do
      {
        // Adds the full length of each year from the start year up to, but not including, the end
        // year. In the example that adds 365 to -362, which gives 3.
        i += localCalendar3.getActualMaximum(6);
        localCalendar3.add(1, 1);
        Logger.log("DateUtils", "DateUtils getDaysBetween 2  d1.get(Calendar.YEAR)=" + localCalendar3.get(1));
      } while (localCalendar3.get(1) != j);
      Logger.log("DateUtils", "DateUtils getDaysBetween 2 days=" + i);
    }
    Logger.log("DateUtils", "DateUtils getDaysBetween 3 days=" + i);
    return bool ? -i : i;
  }
}
