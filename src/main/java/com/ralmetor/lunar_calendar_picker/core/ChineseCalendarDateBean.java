package com.ralmetor.lunar_calendar_picker.core;

import com.ralmetor.chinese_calendar.bean.ChineseDateBean;

/**
 * A lunar date: year, month 1 to 12 (a leap month carries its regular month's number and the
 * flag), day 1 to 30. The same date as ChineseDateBean, under the names this package uses.
 */
public class ChineseCalendarDateBean extends ChineseDateBean {

    public ChineseCalendarDateBean(int year, int month, int day, boolean isTheMonthIsLeapMonthFlag) {
        super(year, month, day, isTheMonthIsLeapMonthFlag);
    }

    public int getYear() {
        return getChineseYear();
    }

    public void setYear(int year) {
        setChineseYear(year);
    }

    public int getMonth() {
        return getChineseMonth();
    }

    public void setMonth(int month) {
        setChineseMonth(month);
    }

    public int getDay() {
        return getChineseDay();
    }

    public void setDay(int day) {
        setChineseDay(day);
    }

    public boolean isTheMonthIsLeapMonthFlag() {
        return isLeapMonthFlag();
    }
}
