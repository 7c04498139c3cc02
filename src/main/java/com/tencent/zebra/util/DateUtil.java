/*
 * Formats are static instances built with the default locale. The other helpers build their text
 * from a Calendar, the platform DateUtils, or a comparison of calendar fields.
 */
package com.tencent.zebra.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formats and texts of the watermark date keys ("date", "pointDate", "month.day", "time12", "dateCN").
 */
public class DateUtil {
    /** "2015-03-07"; parsing is lenient, so stored dates like "2015-3-7" read as well. */
    public static final SimpleDateFormat DATE_YYMMDD_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_YY_DOT_MM_DOT_DD_FORMAT = new SimpleDateFormat("yyyy.MM.dd");
    public static final SimpleDateFormat DATE_M_D_FORMAT = new SimpleDateFormat("M.d");
    /**
     * hh gives 01..12 with no AM or PM marker, so 13:05 shows as 01:05.
     */
    public static final SimpleDateFormat DATE_12_HOUR_AND_MIN_FORMAT = new SimpleDateFormat("hh:mm");
    public static final SimpleDateFormat DATE_HHMMSS_FORMAT = new SimpleDateFormat("HH:mm:ss");

    /** "3月7日" */
    public static String getChineseMonthAndDay(Calendar calendar) {
        // Calendar months are 0-based, hence the plus one; neither number is zero-padded, e.g. 7
        // March gives 3月7日.
        return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /** Date and time in the device's own style, e.g. for the gallery's "last updated" label. */
    public static String getFormatDateString(Context context, Date date) {
        return android.text.format.DateUtils.formatDateTime(context, date.getTime(),
                android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_TIME);
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Both dates are read in the default time zone; matching year and day of year counts two
        // instants on the same local calendar day as equal.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
