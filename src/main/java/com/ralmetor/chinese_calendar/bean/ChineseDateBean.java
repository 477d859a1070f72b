/*
 * Holds a lunar year, month, day and leap-month flag, writes them into a Calendar or
 * MyCalendarBean via Calendar field constants, and shifts the year in place, clamping the day to
 * the month length that ChineseCalendarCore reports.
 */
package com.ralmetor.chinese_calendar.bean;

import com.ralmetor.lunar_calendar_picker.core.ChineseCalendarCore;

import java.util.Calendar;

/**
 * 农历日期包装类，保存农历年、月、日及是否闰月，
 * 参照Calendar类提供按字段格式化和按年份调整的能力。
 */
public class ChineseDateBean {

    private int chineseYear;
    private int chineseMonth;
    private int chineseDay;
    /**
     * Stored only; neither format method nor the year shift reads it.
     */
    private boolean isLeapMonthFlag;

    public ChineseDateBean(int chineseYear, int chineseMonth, int chineseDay, boolean isLeapMonthFlag) {
        this.chineseYear = chineseYear;
        this.chineseMonth = chineseMonth;
        this.chineseDay = chineseDay;
        this.isLeapMonthFlag = isLeapMonthFlag;
    }

    public int getChineseYear() {
        return chineseYear;
    }

    public void setChineseYear(int chineseYear) {
        this.chineseYear = chineseYear;
    }

    public int getChineseMonth() {
        return chineseMonth;
    }

    public void setChineseMonth(int chineseMonth) {
        this.chineseMonth = chineseMonth;
    }

    public int getChineseDay() {
        return chineseDay;
    }

    public void setChineseDay(int chineseDay) {
        this.chineseDay = chineseDay;
    }

    public boolean isLeapMonthFlag() {
        return isLeapMonthFlag;
    }

    public void setLeapMonthFlag(boolean leapMonthFlag) {
        isLeapMonthFlag = leapMonthFlag;
    }

    /***
     * 将农历年、月、日按字段写入Calendar（月份转换为从0开始）
     */
    public Calendar formatByCalendar() {
        // getInstance starts at the current moment, so hour, minute and second stay at their
        // current values.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, getChineseYear());
        // Calendar.MONTH is zero-based: lunar month 1 becomes 0, month 12 becomes 11.
        calendar.set(Calendar.MONTH, getChineseMonth() - 1);
        calendar.set(Calendar.DAY_OF_MONTH, getChineseDay());
        return calendar;
    }

    /***
     * 使用MyCalendarBean包装类 格式化
     */
    public MyCalendarBean formatByMyCalendarBean(){
        MyCalendarBean chineseCalendar= MyCalendarBean.getInstance();
        chineseCalendar.set(Calendar.YEAR, getChineseYear());
        // Stores the zero-based month, so get(Calendar.MONTH) on the result returns the month
        // minus one.
        chineseCalendar.set(Calendar.MONTH, getChineseMonth() - 1);
        chineseCalendar.set(Calendar.DAY_OF_MONTH, getChineseDay());
        return chineseCalendar;
    }


    public ChineseDateBean nextChineseCalendarYear(int yearOffset) {
        // Mutates and returns this same instance; a negative offset moves back.
        setChineseYear(getChineseYear() + yearOffset);
        //当切换后年份该月的天数小于当前日期时，更新为该月最后一天-以防越界
        int  chineseMonthMaxDayNum = ChineseCalendarCore.getChineseMonthDays(getChineseYear(), getChineseMonth());
        // Example: day 30 in a year whose month has 29 days becomes 29; the leap flag is not
        // passed to the lookup.
        if (chineseMonthMaxDayNum < getChineseDay()){
            setChineseDay(chineseMonthMaxDayNum);
        }
        return this;
    }
}
