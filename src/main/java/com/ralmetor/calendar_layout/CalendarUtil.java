/*
 * Static date helpers for a calendar view, mixing java.util Calendar/Date with Joda LocalDate and
 * working in the default time zone. getStartWeek and getTotalDay describe a month for the 42-cell
 * grid adapter. getTodayDate and dateToStamp share one SimpleDateFormat per thread, and each call
 * resets its pattern before use. Week intervals line up on Sunday-start weeks. getDayOfWeek and
 * getStartWeek number the days Monday 1 through Sunday 7.
 */
package com.ralmetor.calendar_layout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Weeks;

public class CalendarUtil {
    /**
     * Filled lazily by getDateFormat. SimpleDateFormat is not thread-safe, so each thread gets its
     * own instance. The pattern is still shared state within a thread, so every user applies its
     * own pattern right before it formats or parses.
     */
    private static final ThreadLocal<SimpleDateFormat> SIMPLE_DATE_FORMAT = new ThreadLocal<>();

    /**
     * 获取星期几
     */
    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        //获得当前日期是星期几
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers days Sunday=1 to Saturday=7 whatever the locale's first day of week.
        // This shift makes Monday 1 and Sunday 7 (Sunday: 1 → 0 → 7).
        dayOfWeek = dayOfWeek - 1;
        if (dayOfWeek == 0) {
            dayOfWeek = 7;
        }
        return dayOfWeek;
    }

    /**
     * 根据日期获取n天后的日期
     *
     * @param day  天数
     */
    public static Date getDate(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add carries over month and year boundaries, and a negative count moves backwards: -1
        // from the 1st gives the previous month's last day.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }


    /**
     * 获取日
     */
    public static String getDayOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The day of month has no zero padding, so it yields "5", not "05".
        return calendar.get(Calendar.DAY_OF_MONTH) + "";
    }


    /**
     * 判断两个日期是否为同一天
     */
    public static boolean isDateSame(Date date, Date todate) {
        boolean isSame = false;
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(todate);
        // Fields are read in the default time zone, so two instants match when their local
        // calendar dates agree, whatever their time of day.
        if (c.get(Calendar.YEAR) == (toCalendar.get(Calendar.YEAR))) {
            if (c.get(Calendar.MONTH) == (toCalendar.get(Calendar.MONTH))) {
                if (c.get(Calendar.DAY_OF_MONTH) == (toCalendar.get(Calendar.DAY_OF_MONTH))) {
                    isSame = true;
                }
            }
        }
        return isSame;
    }

    public static boolean isEqualsMonth(LocalDate localDate1, LocalDate localDate2) {
        return localDate1.getYear() == localDate2.getYear() && localDate1.getMonthOfYear() == localDate2.getMonthOfYear();
    }

    public static boolean isLastMonth(LocalDate targetDate, LocalDate selectedDate) {
        LocalDate lastMonthLocalDate = selectedDate.plusMonths(-1);
        return targetDate.getMonthOfYear() == lastMonthLocalDate.getMonthOfYear();
    }

    public static boolean isNextMonth(LocalDate targetDate, LocalDate selectedDate) {
        LocalDate nextMonthLocalDate = selectedDate.plusMonths(1);
        return targetDate.getMonthOfYear() == nextMonthLocalDate.getMonthOfYear();
    }

    public static int getIntervalMonths(LocalDate fromDate, LocalDate toDate) {
        // Both ends snap to the 1st, so only the month boundaries crossed are counted: the last
        // day of one month to the first of the next gives 1, not 0.
        return Months.monthsBetween(fromDate.withDayOfMonth(1), toDate.withDayOfMonth(1)).getMonths();
    }

    public static int getIntervalWeek(LocalDate fromDate, LocalDate toDate) {
        // Both ends snap to the Sunday that starts their week, so a Saturday and the Sunday one
        // day later are 1 week apart.
        return Weeks.weeksBetween(getSunFirstDayOfWeek(fromDate), getSunFirstDayOfWeek(toDate)).getWeeks();
    }


    public static LocalDate getSunFirstDayOfWeek(LocalDate localDate) {
        //week first day is sunDay
        if (localDate.dayOfWeek().get() == DateTimeConstants.SUNDAY) {
            return localDate;
        }
        //获取上一周周日的日期
        return localDate.minusWeeks(1).withDayOfWeek(DateTimeConstants.SUNDAY);
    }

    public static LocalDate getMonFirstDayOfWeek(LocalDate localDate) {
        // The minimum Joda day-of-week is Monday, so this returns the Monday of the same ISO week;
        // a Sunday maps back six days.
        return localDate.dayOfWeek().withMinimumValue();
    }


    /**
     * 根据开始时间和结束时间返回时间段内的时间集合
     *
     * @param beginDate
     * @param endDate
     * @return List
     */
    public static List<Calendar> findDates(Date beginDate, Date endDate) {
        Calendar beginCalendar = Calendar.getInstance();
        beginCalendar.setTime(beginDate);
        List<Calendar> dateList = new ArrayList<Calendar>();
        // beginDate is always included, so if beginDate is not before endDate the list holds just
        // that one entry.
        dateList.add(date2Calendar(beginDate));
        // Each step adds one day and stores a fresh Calendar copy, so later add calls do not
        // change entries already in the list; the loop ends once the latest day reaches or passes
        // endDate.
        while (endDate.after(beginCalendar.getTime())) {
            beginCalendar.add(Calendar.DAY_OF_MONTH, 1);
            dateList.add(date2Calendar(beginCalendar.getTime()));
        }
        return dateList;
    }

    /**
     * 日期变成Calendar
     */
    private static Calendar date2Calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * @Description 获取 SimpleDateFormat
     */
    public static SimpleDateFormat getDateFormat() {
        SimpleDateFormat sdf = SIMPLE_DATE_FORMAT.get();
        if (sdf == null) {
            sdf = new SimpleDateFormat();
            SIMPLE_DATE_FORMAT.set(sdf);
        }
        return sdf;
    }


    private static String getCurrentDate(String dataFormatter) {
        // The pattern is applied on every call because the per-thread instance may have been left
        // with another pattern by dateToStamp.
        getDateFormat().applyPattern(dataFormatter);
        Date currentDate = new Date(System.currentTimeMillis());
        return getDateFormat().format(currentDate);
    }


    /**
     * 获取当前日期yyyy-MM-dd
     */
    public static String getTodayDate() {
        return getCurrentDate("yyyy-MM-dd");
    }

    /**
     * 获得该月总天数
     * @param year
     * @param month
     * @return
     */
    public static int getTotalDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        //设置年份
        calendar.set(Calendar.YEAR, year);
        //设置月份
        calendar.set(Calendar.MONTH, month - 1);
        //设置日期
        calendar.set(Calendar.DATE, 1);
        //从1号回滚一天，得到该月最后一天
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        // roll does not carry into MONTH, so day 1 wraps to the month's last day, e.g. 29 for a
        // leap-year February. The month argument is 1-based and converted to Calendar's 0-based
        // value.
        return calendar.get(Calendar.DATE);
    }

    /**
     * 获得这个月第一天是星期几
     * @param year
     * @param month
     * @return
     */
    public static int getStartWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        //设置年份
        calendar.set(Calendar.YEAR, year);
        //设置月份
        calendar.set(Calendar.MONTH, month - 1);
        //设置日期
        calendar.set(Calendar.DATE, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // A month starting on Wednesday gives DAY_OF_WEEK 4, which returns 3; Sunday returns 7,
        // not 0.
        if (dayOfWeek != Calendar.SUNDAY) {
            return dayOfWeek - 1;
        } else {
            return 7;
        }
    }

    public static long dateToStamp(String date) {
        long stamp = 0;
        try {
            // The input must match yyyy-MM-dd. The result is local midnight in milliseconds, and
            // any parse failure leaves it at 0.
            getDateFormat().applyPattern("yyyy-MM-dd");
            Date parsedDate = getDateFormat().parse(date);
            stamp = parsedDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stamp;
    }


    public static Date lastWeekDate(Date date) {
        LocalDate localDate = new LocalDate(date);
        // Going through LocalDate drops the time of day, so the result is midnight in the default
        // zone.
        return localDate.plusDays(-7).toDate();
    }

    public static Date nextWeekDate(Date date) {
        LocalDate localDate = new LocalDate(date);
        return localDate.plusDays(7).toDate();
    }

    public static boolean isSameYear(Date date1, Date date2) {
        return new LocalDate(date1).getYear() == new LocalDate(date2).getYear();
    }

    public static Date lastMonthDate(Date date) {
        // Joda clamps the day to the target month's length, so the 31st moved into a 30-day month
        // becomes the 30th.
        return new LocalDate(date).plusMonths(-1).toDate();
    }

    public static Date nextMonthDate(Date date) {
        return new LocalDate(date).plusMonths(1).toDate();
    }


}
