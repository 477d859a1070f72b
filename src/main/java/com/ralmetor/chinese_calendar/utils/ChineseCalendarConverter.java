/*
 * Turns a Gregorian Date into a lunar year, month, day and leap flag and back, both by counting
 * days from ChineseCalendarCore.MinDay() and walking the year and month lengths that
 * ChineseCalendarCore supplies. date2ChineseDataBean subtracts whole years, then months in order
 * with the leap month placed right after its normal month. chineseDateBean2Date adds the same
 * lengths in the same order and offsets MinDay() by the total.
 */
package com.ralmetor.chinese_calendar.utils;

import com.ralmetor.chinese_calendar.bean.ChineseDateBean;
import com.ralmetor.lunar_calendar_picker.core.ChineseCalendarCore;

import java.util.Calendar;
import java.util.Date;

/**
 * Converts between Gregorian dates and lunar dates by counting days from
 * ChineseCalendarCore.MinDay(), the day before lunar year 1900 day 1.
 */
public class ChineseCalendarConverter {

    public static ChineseDateBean date2ChineseDataBean(Date oneDayToTransform){
        //判断从下限日到转换传入日的天数
        int tempDays = ChineseCalendarCore.daysBetween(oneDayToTransform, ChineseCalendarCore.MinDay().getTime());
        int tempChineseYear=1900;
        int oneTempChineseYearDays;
        // Peels off whole lunar years while more than a year's days remain, so tempDays stays
        // 1-based within the found year. It stops at 2100, the end of the year table.
        while(tempChineseYear<=2100){
            oneTempChineseYearDays=ChineseCalendarCore.getChineseYearDays(tempChineseYear);
            if((tempDays-oneTempChineseYearDays)<1)
                break;
            tempDays = tempDays-oneTempChineseYearDays;
            tempChineseYear++;
        }
        // Walks the found year's months, subtracting each length until tempDays drops to zero or
        // below.
        int tempChineseMonth =1;
        boolean isLeapMonthFlag =false;
        int chineseLeapMonth =ChineseCalendarCore.getChineseLeapMonth(tempChineseYear);
        int oneTempChineseMonthDays = 0;
        while(tempChineseMonth<=12 ){
            if(chineseLeapMonth >0){
                // On first reaching the month after the leap month, steps back to the leap number
                // and uses the leap length; the flag stops a repeat when the next increment
                // returns here. With leap month 4 the counter visits 4, leap 4, then 5.
                if(tempChineseMonth  ==chineseLeapMonth +1 && isLeapMonthFlag ==false){
                    isLeapMonthFlag =true;
                    tempChineseMonth--;
                    oneTempChineseMonthDays=ChineseCalendarCore.getChineseLeapMonthDays(tempChineseYear);
                }else {
                    // Clears the flag so a day found in an ordinary month is never marked leap.
                    isLeapMonthFlag =false;
                    oneTempChineseMonthDays=ChineseCalendarCore.getChineseMonthDays(tempChineseYear,tempChineseMonth);
                }
            }else {
                oneTempChineseMonthDays=ChineseCalendarCore.getChineseMonthDays(tempChineseYear,tempChineseMonth);
            }
            tempDays = tempDays-oneTempChineseMonthDays;
            if(tempDays <=0)
                break;
            tempChineseMonth ++;
        }
        // tempDays is zero or negative here, so adding the last month's length gives the day: 35
        // left with months of 29 and 30 days leaves 6, then -24, and 30 + (-24) gives day 6.
        return new ChineseDateBean(tempChineseYear, tempChineseMonth, oneTempChineseMonthDays +tempDays, isLeapMonthFlag);
    }
    public static Date chineseDateBean2Date(ChineseDateBean chineseDateBean){


        int minChineseYear = 1900;
        int chineseYear = chineseDateBean.getChineseYear();
        int chineseMonth = chineseDateBean.getChineseMonth();
        int chineseDay = chineseDateBean.getChineseDay();
        boolean leapMonthFlag = chineseDateBean.isLeapMonthFlag();
        int tmpDays = 0;
        // Adds the days of every whole lunar year from 1900 up to the one before the target.
        for (int i = minChineseYear; i < chineseYear; i++) {
            tmpDays += ChineseCalendarCore.getChineseYearDays(i);
        }
        int ChineseLeapMonth = ChineseCalendarCore.getChineseLeapMonth(chineseYear);
        boolean hasLeapMonth = (ChineseLeapMonth !=0);
        // The leap flag is kept only for the year's own leap month; any other month counts as
        // normal.
        leapMonthFlag = (chineseMonth == ChineseLeapMonth) ? leapMonthFlag : false;
        // From the leap-numbered month onward, the extra leap month sitting right after its normal
        // month must also be counted.
        if (hasLeapMonth && (chineseMonth >= ChineseLeapMonth)) {
            for (int i = 1; i < chineseMonth; i++){
                tmpDays += ChineseCalendarCore.getChineseMonthDays(chineseYear, i);
            }
            if (chineseMonth > ChineseLeapMonth) {
                tmpDays+= ChineseCalendarCore.getChineseLeapMonthDays(chineseYear);
                // An out-of-range day is only printed to standard output; the sum goes on, so the
                // day runs into the next month.
                if(chineseDay > ChineseCalendarCore.getChineseMonthDays(chineseYear, chineseMonth)){
                    System.out.println("不合法的农历日期");
                }
            } else {
                // The leap month follows the normal month of the same number, so a day in it first
                // skips that normal month's days.
                if(leapMonthFlag){
                    tmpDays+= ChineseCalendarCore.getChineseMonthDays(chineseYear, chineseMonth);
                }
                if(chineseDay > (leapMonthFlag ? ChineseCalendarCore.getChineseLeapMonthDays(chineseYear) : ChineseCalendarCore.getChineseMonthDays(chineseYear, chineseMonth))){
                    System.out.println("不合法的农历日期");
                }
            }
            tmpDays+=chineseDay;
        } else {
            for (int i = 1; i < chineseMonth; i++) {
                tmpDays += ChineseCalendarCore.getChineseMonthDays(chineseYear, i);
            }
            if(chineseDay > ChineseCalendarCore.getChineseMonthDays(chineseYear, chineseMonth)){
                System.out.println("不合法的农历日期");
            }
            tmpDays = tmpDays + chineseDay;
        }
        // Normal month 1, day 1 of 1900 gives a total of 1, so the result lies one day after
        // MinDay().
        Calendar targetCalendar = ChineseCalendarCore.MinDay();
        targetCalendar.add(Calendar.DAY_OF_MONTH, tmpDays);
        return targetCalendar.getTime();
    }
}
