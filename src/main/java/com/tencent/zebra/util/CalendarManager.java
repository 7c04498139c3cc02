/*
 * Every lunar value comes from converting the Gregorian day's instant into an android.icu
 * ChineseCalendar. Names are then looked up in fixed tables by cycle year, month index and day.
 * The festival search steps one Gregorian day at a time. On each day it checks lunar festivals
 * before solar ones, so a day that is both returns the lunar name.
 */
package com.tencent.zebra.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Lunar dates (Chinese calendar of android.icu) and the next festival, for the date watermarks and
 * the suggested anniversary.
 */
public class CalendarManager {
    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String ZODIAC = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String DIGITS = "一二三四五六七八九十";

    /** Gregorian festivals: month*100+day, name. */
    private static final int[] SOLAR_DAYS = {101, 214, 308, 312, 401, 501, 504, 601, 701, 801, 910, 1001, 1224, 1225};
    private static final String[] SOLAR_NAMES = {"元旦", "情人节", "妇女节", "植树节", "愚人节", "劳动节", "青年节",
            "儿童节", "建党节", "建军节", "教师节", "国庆节", "平安夜", "圣诞节"};
    /** Lunar festivals: month*100+day (1-based lunar month), name. */
    private static final int[] LUNAR_DAYS = {101, 115, 505, 707, 815, 909, 1208};
    private static final String[] LUNAR_NAMES = {"春节", "元宵节", "端午节", "七夕节", "中秋节", "重阳节", "腊八节"};
    private static final String NEW_YEARS_EVE = "除夕";

    /**
     * Lunar date of a Gregorian day (month 1-based), e.g. 2015-02-19 gives "乙未年【羊】正月初一": six
     * characters of year, then month and day ("闰" before a leap month).
     */
    public static String getLunarDayOf(int year, int month, int day) {
        ChineseCalendar lunar = toLunar(new GregorianCalendar(year, month - 1, day));
        // ICU's YEAR is the 1-based year in the sixty-year cycle. Subtracting 1 gives 0..59, whose
        // remainder mod 10 picks the stem and mod 12 picks the branch and zodiac.
        int cycleYear = lunar.get(ChineseCalendar.YEAR) - 1;
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        // Days 10, 20 and 30 are special-cased because the general form would index DIGITS at -1
        // for them; e.g. day 23 gives TENS[2] followed by DIGITS[2].
        String dayText = lunarDay == 10 ? "初十" : lunarDay == 20 ? "二十" : lunarDay == 30 ? "三十"
                : TENS[lunarDay / 10] + DIGITS.charAt(lunarDay % 10 - 1);
        return STEMS.charAt(cycleYear % 10) + "" + BRANCHES.charAt(cycleYear % 12) + "年【" + ZODIAC.charAt(cycleYear % 12) + "】"
                + (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
                + MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月" + dayText;
    }

    /**
     * The first festival on or after the given day (month 1-based) within a year: {name, "yyyy-MM-dd"}, or
     * null if none is found.
     */
    public static String[] getNearestMemorialDay(int year, int month, int day) {
        Calendar date = new GregorianCalendar(year, month - 1, day);
        // 367 days are tried (0 to 366), so a full year ahead is covered even when it spans a leap
        // day.
        for (int i = 0; i <= 366; i++) {
            String name = festivalOf(date);
            if (name != null) {
                return new String[] {name, String.format("%04d-%02d-%02d", date.get(Calendar.YEAR),
                        date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH))};
            }
            date.add(Calendar.DATE, 1);
        }
        return null;
    }

    private static String festivalOf(Calendar date) {
        ChineseCalendar lunar = toLunar(date);
        // In a leap month the lunar festivals are skipped, so the repeated month's days do not
        // match them again; solar festivals are still checked.
        if (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 0) {
            // ICU's 0-based month is made 1-based to match the month*100+day keys of LUNAR_DAYS;
            // e.g. month index 7, day 15 gives 815.
            int lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
            int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
            for (int i = 0; i < LUNAR_DAYS.length; i++) {
                if (LUNAR_DAYS[i] == lunarMonth * 100 + lunarDay) {
                    return LUNAR_NAMES[i];
                }
            }
            // The last day of month 12 may be the 29th or the 30th, so the month's actual length
            // is taken from ICU.
            if (lunarMonth == 12 && lunarDay == lunar.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)) {
                return NEW_YEARS_EVE;
            }
        }
        // Builds the same month*100+day key as SOLAR_DAYS; e.g. 1 October gives 1001.
        int solar = (date.get(Calendar.MONTH) + 1) * 100 + date.get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < SOLAR_DAYS.length; i++) {
            if (SOLAR_DAYS[i] == solar) {
                return SOLAR_NAMES[i];
            }
        }
        return null;
    }

    private static ChineseCalendar toLunar(Calendar date) {
        // A new ChineseCalendar uses the default time zone, as does the GregorianCalendar passed
        // in, so the local-midnight instant names the same day in both.
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(date.getTimeInMillis());
        return lunar;
    }
}
