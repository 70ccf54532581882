/*
 * Converts between millisecond times and strings in one fixed pattern, and checks whether a
 * string's date is today, yesterday or this year by comparing year and day-of-year fields in the
 * default time zone.
 */
package com.zentafen.carsource.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具; dates are "yyyy-MM-dd HH:mm:ss" strings.
 */
public class CalendarFormatUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    //日期字符串转毫秒，无法解析时为 0
    public static long dataToMillion(String date) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    //是否今天
    public static boolean isToday(String date) {
        return isSameDay(toCalendar(date), Calendar.getInstance());
    }

    //是否昨天
    public static boolean dateIsYesterday(String date) {
        Calendar yesterday = Calendar.getInstance();
        // Subtracting a day of year rolls over the year, so on January 1 this gives December 31 of
        // the previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(toCalendar(date), yesterday);
    }

    //是否今年
    public static boolean isYear(String date) {
        return toCalendar(date).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    //毫秒转日期字符串
    public static String getDate(long time) {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(time));
    }

    private static Calendar toCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        // An unparseable string becomes millisecond 0, so the date checks compare the epoch date
        // against now.
        calendar.setTimeInMillis(dataToMillion(date));
        return calendar;
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Year plus day of year identifies one calendar day; both come from the default time zone.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
