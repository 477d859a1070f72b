/*
 * Formats lunar date parts as Chinese text: the year as digit characters or a stem-branch pair,
 * the month by name and the day with a tens prefix. getChineseDateString joins these, adding 闰
 * when the year's leap month from ChineseCalendarCore matches.
 */
package com.ralmetor.chinese_calendar.utils;

import com.ralmetor.chinese_calendar.bean.ChineseDateBean;
import com.ralmetor.lunar_calendar_picker.core.ChineseCalendarCore;

import java.util.Calendar;
import java.util.Date;

public class ChineseCalenderShow {
    private final static int yearNumOfGanZhiOneLoop=60;
    /**
     * Offset zero here gives stem and branch index 0, which is 甲子.
     */
    private final static int GanZhiStartYear = 1864;
    private static final char[] HZNum ="零一二三四五六七八九".toCharArray();

    /**
     * Indexed by month number 1 to 12; index 0 holds a placeholder.
     */
    private static final String[] _monthString= {"出错","正月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","腊月"};
    private static final char[] dayUnitStr = "日一二三四五六七八九".toCharArray();
    private static final char[] dayTensStr = "初十廿卅".toCharArray();
    private static final char[] ganStr = "甲乙丙丁戊己庚辛壬癸".toCharArray();
    private static final char[] zhiStr = "子丑寅卯辰巳午未申酉戌亥".toCharArray();

    /**
     * Converts the current moment to lunar and hands it to formatByCalendar.
     */
    public static Calendar todayChineseDataBeanFormatByCalendar(){
        ChineseDateBean todayChineseDate=ChineseCalendarConverter.date2ChineseDataBean(new Date());
        return todayChineseDate.formatByCalendar();
    }



    /**
     * Maps the first four characters of the year, so 2024 gives 二零二四年; shorter years fail on
     * chars[i].
     */
    public static String getChineseYearString(int chineseYear) {
        String tempChineseYearString="";
        char[] chars =(""+chineseYear).toCharArray();
        for (int i = 0; i < 4; i++) {
            tempChineseYearString = tempChineseYearString+ConvertNumToChineseNum(chars[i]);
        }
        tempChineseYearString+="年";
        return tempChineseYearString;
    }
    /**
     * Non-digits give an empty string; each digit picks HZNum at its own value.
     */
    private static String ConvertNumToChineseNum(char aChar) {
        if(!(aChar>='0'&&aChar<='9'))
            return "";
        switch (aChar){
            case'0':return ""+HZNum[0];
            case '1':return ""+HZNum[1];
            case '2':return ""+HZNum[2];
            case '3':return ""+HZNum[3];
            case '4':return ""+HZNum[4];
            case '5':return ""+HZNum[5];
            case '6':return ""+HZNum[6];
            case '7':return ""+HZNum[7];
            case '8':return ""+HZNum[8];
            case '9':return ""+HZNum[9];
        }
        return  "";
    }
    public static String getChineseMonthString(int chineseMonth){
        return _monthString[chineseMonth];
    }
    /**
     * Days 10, 20 and 30 are special-cased because the default rule would give 十日, 廿日 and 卅日.
     */
    public static String getChineseDayString(int chineseDay) {
        String s;
        switch (chineseDay) {
            case 10:
                s = "初十";
                break;
            case 20:
                s = "二十";
                break;
            case 30:
                s = "三十";
                break;
            case 0:
                s = "";
                break;
            // Gives the tens prefix plus the units digit, for example 5 gives 初五 and 21 gives 廿一.
            // Day 0 gives an empty string. Days above 39 run past dayTensStr.
            default:
                s = "" + dayTensStr[chineseDay / 10] + dayUnitStr[chineseDay % 10];
        }
        return s;

    }
    public static String getChineseDateString(ChineseDateBean chineseDateBean){
        int chineseLeapMonth = ChineseCalendarCore.getChineseLeapMonth(chineseDateBean.getChineseYear());
        // 闰 is added only when the flag is set and the month is that year's leap month; output
        // looks like 甲辰(2024)正月初五.
        if((chineseLeapMonth==chineseDateBean.getChineseMonth())&&(chineseDateBean.isLeapMonthFlag()))
            return GanZhiYearString(chineseDateBean.getChineseYear())+"闰"+getChineseMonthString(chineseDateBean.getChineseMonth())+getChineseDayString(chineseDateBean.getChineseDay());
        else
            return GanZhiYearString(chineseDateBean.getChineseYear())+getChineseMonthString(chineseDateBean.getChineseMonth())+getChineseDayString(chineseDateBean.getChineseDay());
    }
    public static String GanZhiYearString(int chineseYear){
        // 2024 gives 160 % 60 = 40, stem 40 % 10 = 0 (甲), branch 40 % 12 = 4 (辰), so 甲辰(2024).
        // Years below 1864 give a negative remainder and index.
        int displaceYearFromStartYear =(chineseYear-GanZhiStartYear)%yearNumOfGanZhiOneLoop;
        return ""+ganStr[displaceYearFromStartYear%10]+zhiStr[displaceYearFromStartYear%12]+"("+chineseYear+")";
    }
    /**
     * Same lookup with the year first: 2024 gives 2024 甲辰.
     */
    public static String GanZhiYearStringByChoose(int chineseYear){
        int displaceYearFromStartYear =(chineseYear-GanZhiStartYear)%yearNumOfGanZhiOneLoop;
        return ""+chineseYear+" "+ganStr[displaceYearFromStartYear%10]+zhiStr[displaceYearFromStartYear%12];
    }
}
