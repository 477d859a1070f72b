/*
 * Date helpers built on Calendar and SimpleDateFormat, using the device's default locale and time
 * zone. They parse and format dates, count days, shift years, and find the start of a day and the
 * first and last days of a month. Each call creates its own formatter. When parsing fails, the
 * stack trace is printed and the calendar keeps the current time.
 */
package com.ralmetor.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeHelper {
    /**
     *  获取日历
     */
    public static Calendar getCalendarByStr(String calendarStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(calendarStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static Calendar nextCalendarYear(Calendar calendar,int yearInterval){
        // Changes the same Calendar and returns it. Under lenient handling, 29 February moved to a
        // non-leap year becomes 1 March.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + yearInterval);
        return calendar;
    }

    public static int daysBetween(Date startDayTime, Date endDayTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Formatting first drops the time of day, so 00:01 and 23:59 on one day count as 0 days
        // apart.
        return daysBetween(sdf.format(startDayTime), sdf.format(endDayTime));
    }

    /***
     * 计算两个日期之间的天数
     */
    public static int daysBetween(String startDayTime, String endDayTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(startDayTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long spanTimeStart = calendar.getTimeInMillis();

        Calendar calendarEnd = Calendar.getInstance();
        try {
            calendarEnd.setTime(simpleDateFormat.parse(endDayTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long spanTimeEnd = calendarEnd.getTimeInMillis();
        // The result is start minus end: a start of 2024-03-10 and an end of 2024-03-01 give 9,
        // and swapping them gives -9.
        float spanMillis = spanTimeStart - spanTimeEnd;
        // Rounding absorbs daylight-saving days: 23 hours is 0.958 days, which rounds to 1.
        return Math.round(spanMillis / (24 * 60 * 60 * 1000));
    }

    /***
     * 格式化日期
     */
    public static String showTime(java.util.Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(date);
    }

    /***
     * 格式化月份（同一年）
     */
    public static String showTimeByMM(Date date) {
        return new SimpleDateFormat("MM月", Locale.getDefault()).format(date);
    }

    /***
     * 格式化年月
     */
    public static String showTimeByYYYYMM(Date date) {
        return new SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(date);
    }

    /***
     * 格式化月日（同一年）
     */
    public static String showTimeByMMDD(Date date) {
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * 00:00:00.000 local time of the given day, in milliseconds.
     */
    public static long getFirstTimeByDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * The first day of the month at 00:00; month counts from 1.
     */
    public static Date getFirstDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // Calendar months count from 0, so month - 1 is used, and clear() sets the time to
        // midnight. For example, (2024, 2) gives 1 February 2024.
        cal.set(year, month - 1, 1);
        return cal.getTime();
    }

    /**
     * The last day of the month at 00:00; month counts from 1.
     */
    public static Date getLastDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, 1);
        // getActualMaximum depends on the year, giving 29 for February 2024 and 28 for February
        // 2023.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return cal.getTime();
    }
}
