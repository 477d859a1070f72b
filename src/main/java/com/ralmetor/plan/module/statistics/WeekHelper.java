/*
 * Builds the seven consecutive dates of the week around a given date, computed once in the
 * constructor. toString formats them as a "start ~ end" range label.
 */
package com.ralmetor.plan.module.statistics;

import com.ralmetor.calendar_layout.CalendarUtil;
import com.ralmetor.common.utils.TimeHelper;

import java.util.Date;

public class WeekHelper {

    public final Date date1;
    public final Date date2;
    public final Date date3;
    public final Date date4;
    public final Date date5;
    public final Date date6;
    public final Date date7;


    public WeekHelper(Date date) {
        //获取date是周几
        int w = CalendarUtil.getDayOfWeek(date);
        //获取date周的周一日期
        date1 = CalendarUtil.getDate(date,1-w);

        date2 = CalendarUtil.getDate(date,2-w);

        date3 = CalendarUtil.getDate(date,3-w);

        date4 = CalendarUtil.getDate(date,4-w);

        date5 = CalendarUtil.getDate(date,5-w);

        date6 = CalendarUtil.getDate(date,6-w);

        date7 = CalendarUtil.getDate(date,7-w);
    }

    public Date getStartDate() {
        return date1;
    }

    public Date getEndDate() {
        return date7;
    }

    //同一年只显示月日，否则显示完整日期
    @Override
    public String toString(){

        String time1;
        if(CalendarUtil.isSameYear(date1, new Date())) {
            time1 = TimeHelper.showTimeByMMDD(date1);
        } else {
            time1 = TimeHelper.showTime(date1);
        }
        String time2;
        if(CalendarUtil.isSameYear(date7, new Date())) {
            time2 = TimeHelper.showTimeByMMDD(date7);
        } else {
            time2 = TimeHelper.showTime(date7);
        }
        // Each end drops the year only when it falls in the current year, so a week that crosses
        // into a new year can show one short date and one full date.
        return time1 + " ~ " + time2;
    }
}
