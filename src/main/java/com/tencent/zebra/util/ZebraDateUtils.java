/*
 * Counts calendar days between two yyyy-MM-dd strings, with the sign showing their order.
 * getDaysBetween puts the dates in ascending order, takes the difference of their day-of-year
 * values, and then adds whole year lengths when the years differ.
 */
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
   * Throws ParseException if either string does not parse; equal dates give 0 and a begin date
   * after the end date gives a negative count.
   */
  public static int getDaysBetween(String beginDate, String endDate)
    throws ParseException
  {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    Date date1 = format.parse(beginDate);
    Date date2 = format.parse(endDate);
    // Parsing again in reverse order keeps date1 the earlier date, so the year loop below only has
    // to walk forward.
    boolean swapped = date1.after(date2);
    if (swapped)
    {
      date1 = format.parse(endDate);
      date2 = format.parse(beginDate);
    }
    Logger.log("DateUtils", "DateUtils getDaysBetween beginDate=" + beginDate);
    Logger.log("DateUtils", "DateUtils getDaysBetween endDate=" + endDate);
    Calendar d1 = new GregorianCalendar();
    d1.setTime(date1);
    Calendar d2 = new GregorianCalendar();
    d2.setTime(date2);
    Logger.log("DateUtils", "DateUtils getDaysBetween d1.get(Calendar.DAY_OF_YEAR)=" + d1.get(Calendar.DAY_OF_YEAR));
    Logger.log("DateUtils", "DateUtils getDaysBetween d2.get(Calendar.DAY_OF_YEAR)=" + d2.get(Calendar.DAY_OF_YEAR));
    // For example, 2019-12-30 to 2020-01-02 gives 2 - 364 = -362 here.
    int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
    Logger.log("DateUtils", "DateUtils getDaysBetween days=" + days);
    int y2 = d2.get(Calendar.YEAR);
    Logger.log("DateUtils", "DateUtils getDaysBetween y2=" + y2);
    Logger.log("DateUtils", "DateUtils getDaysBetween d1.get(Calendar.YEAR)=" + d1.get(Calendar.YEAR));
    if (d1.get(Calendar.YEAR) != y2)
    {
      // Add the length of every year from the start year up to the end year
      Calendar year = (Calendar)d1.clone();
      do
      {
        // getActualMaximum gives 366 for a leap year; for 2019-12-30 to 2021-01-02, -362 plus 365
        // for 2019 plus 366 for 2020 gives 369.
        days += year.getActualMaximum(Calendar.DAY_OF_YEAR);
        year.add(Calendar.YEAR, 1);
        Logger.log("DateUtils", "DateUtils getDaysBetween 2  d1.get(Calendar.YEAR)=" + year.get(Calendar.YEAR));
      } while (year.get(Calendar.YEAR) != y2);
      Logger.log("DateUtils", "DateUtils getDaysBetween 2 days=" + days);
    }
    Logger.log("DateUtils", "DateUtils getDaysBetween 3 days=" + days);
    return swapped ? -days : days;
  }
}
