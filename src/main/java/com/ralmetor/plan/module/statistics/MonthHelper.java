/*
 * Captures the calendar month that contains a given date: its first day, its last day and its day
 * count, all computed once in the constructor from the year and the 1-based month number. toString
 * gives the label for that month.
 */
package com.ralmetor.plan.module.statistics;

import com.ralmetor.calendar_layout.CalendarUtil;
import com.ralmetor.common.utils.TimeHelper;

import java.util.Calendar;
import java.util.Date;

public class MonthHelper {

    public final Date startDate;
    public final Date endDate;
    private final int totalDayNum;


    public MonthHelper(Date date) {

        //用java里的Calendar获得指定日期所在月的第一天和最后一天
        Calendar month=Calendar.getInstance();
        month.setTime(date);

        int year=month.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so adding 1 gives the 1 to 12 month number that the
        // helper calls take; a March date yields monthInt 3.
        int monthInt=month.get(Calendar.MONTH)+1;

        startDate = TimeHelper.getFirstDayOfMonth(year,monthInt);
        endDate = TimeHelper.getLastDayOfMonth(year,monthInt);
        totalDayNum = CalendarUtil.getTotalDay(year, monthInt);
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getTotalDayNum() {
        return totalDayNum;
    }

    //同一年只显示月份，否则显示年月
    @Override
    public String toString(){
        if(CalendarUtil.isSameYear(startDate, new Date())) {
            return TimeHelper.showTimeByMM(startDate);
        } else {
            return TimeHelper.showTimeByYYYYMM(startDate);
        }
    }
}
