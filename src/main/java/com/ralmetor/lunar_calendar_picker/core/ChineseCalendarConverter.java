/*
 * Converts between a Gregorian Date and a lunar ChineseCalendarDateBean by counting days from the
 * base day of ChineseCalendarCore.MinDay(), using its lunar year, leap-month and month lengths.
 * Years are walked from 1900, then months, with a leap month placed right after the regular month
 * of the same number. Both directions use this layout, so each undoes the other for valid dates.
 * Out-of-range days in the lunar-to-Gregorian direction only print a message; a date is still
 * returned.
 */
package com.ralmetor.lunar_calendar_picker.core;

import java.util.Calendar;
import java.util.Date;

public class ChineseCalendarConverter {

    /**
     * 将公历转换为农历
     *
     * @param date 公历日期
     * @return ChineseCalendarDateBean 数据实体
     */
    public static ChineseCalendarDateBean date2ChineseDataBean(Date date) {
        // Whole lunar years are subtracted while more than one day remains, so spanDay ends as a
        // 1-based day within the found year. The search stops at 2100, the end of the year table.
        int spanDay = ChineseCalendarCore.daysBetween(date, ChineseCalendarCore.MinDay().getTime());
        int year = 1900;
        int days = 0;
        while (year <= 2100) {
            days = ChineseCalendarCore.getChineseYearDays(year);
            if (spanDay - days < 1) break;
            spanDay -= days;
            ++year;
        }
        int leap = ChineseCalendarCore.getChineseLeapMonth(year);
        boolean isLeap = false;
        int month = 1;
        // On reaching leap+1 the first time, month is stepped back and the leap month's length is
        // used, so the leap month is counted after its regular month. Example with leap 4: months
        // 1, 2, 3, 4, then leap 4, then 5 onward.
        for (; month <= 12; ++month) {
            if (leap > 0 && month == (leap + 1) && !isLeap) {
                --month;
                isLeap = true;
                days = ChineseCalendarCore.getChineseLeapMonthDays(year);
            } else {
                isLeap = false;
                days = ChineseCalendarCore.getChineseMonthDays(year, month);
            }
            spanDay -= days;
            if (spanDay <= 0) break;
        }
        // After the break spanDay is zero or negative, so adding back the month's length gives a
        // 1-based day, e.g. 10 remaining in a 29-day month gives -19 + 29 = 10.
        int day = spanDay + days;
        return new ChineseCalendarDateBean(year, month, day, isLeap);
    }

    /**
     * 将农历转换为公历
     *
     * @param chineseDate 农历日期
     * @return Date 公历日期
     */
    public static Date chineseDateBean2Date(ChineseCalendarDateBean chineseDate) {
        int year = chineseDate.getYear();
        int month = chineseDate.getMonth();
        int day = chineseDate.getDay();
        boolean isLeapMonth = chineseDate.isTheMonthIsLeapMonthFlag();
        int daySpan = 0;
        for (int i = 1900; i < year; ++i) {
            daySpan += ChineseCalendarCore.getChineseYearDays(i);
        }
        int leap = ChineseCalendarCore.getChineseLeapMonth(year);
        boolean hasLeapMonth = (leap != 0);
        // The leap flag counts only when the month matches this year's leap month; otherwise the
        // regular month is meant.
        isLeapMonth = isLeapMonth && (month == leap);
        if (hasLeapMonth && (month >= leap)) {
            for (int i = 1; i < month; ++i) daySpan += ChineseCalendarCore.getChineseMonthDays(year, i);
            // A month after the leap month must also skip the leap month's days.
            if (month > leap) {
                daySpan += ChineseCalendarCore.getChineseLeapMonthDays(year);
                if (day > ChineseCalendarCore.getChineseMonthDays(year, month)) {
                    System.out.println("不合法的农历日期");
                }
            } else {
                // The leap month comes after its regular month, so the regular month's days are
                // added first.
                if (isLeapMonth) {
                    daySpan += ChineseCalendarCore.getChineseMonthDays(year, month);
                }
                if (day > (isLeapMonth ? ChineseCalendarCore.getChineseLeapMonthDays(year) : ChineseCalendarCore.getChineseMonthDays(year, month))) {
                    System.out.println("不合法的农历日期");
                }
            }
        } else {
            for (int i = 1; i < month; ++i) daySpan += ChineseCalendarCore.getChineseMonthDays(year, i);
            if (day > ChineseCalendarCore.getChineseMonthDays(year, month)) {
                System.out.println("不合法的农历日期");
            }
        }
        // The day is added whole rather than day - 1, matching the 1-based spanDay that the
        // forward conversion gets from daysBetween.
        daySpan += day;
        Calendar mDay = ChineseCalendarCore.MinDay();
        mDay.add(Calendar.DATE, daySpan);
        return mDay.getTime();
    }

}
