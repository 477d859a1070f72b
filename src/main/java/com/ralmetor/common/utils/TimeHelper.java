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
        // On a parse failure the calendar keeps the current moment instead of failing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(calendarStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static Calendar nextCalendarYear(Calendar calendar,int selectYearContainer){
        // Mutates and returns the same Calendar it was given. A negative count moves it back.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + selectYearContainer);
        return calendar;
    }

    public static int daysBetween(Date startDayTime, Date endDayTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Formatting to yyyy-MM-dd drops the time of day before days are counted.
        return daysBetween(sdf.format(startDayTime), sdf.format(endDayTime));
    }

    /***
     * 计算两个日期之间的天数
     */
    public static int daysBetween(String startDayTime, String endDayTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            // An unparsable string leaves the current moment with its time of day, so the span may
            // not be whole days.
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
        // Start minus end, so the result is positive when start is later. Rounding absorbs 23- or
        // 25-hour days: a 71-hour span gives 3.
        float a = spanTimeStart - spanTimeEnd;
        int spanDay = Math.round(a / (24 * 60 * 60 * 1000));
        return spanDay;
    }

    /***
     * 格式化日期
     */
    public static String showTime(java.util.Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(date);
    }
}
