/*
 * Formats lunar date parts as Chinese text: year digits, month names, day names and stem-branch
 * year labels. getChineseDateString joins a stem-branch year, an optional 闰 prefix, the month and
 * the day.
 */
package com.ralmetor.lunar_calendar_picker.core;

public class ChineseCalenderShow {

    /**
     * The cycle index is (year - 1864) % 60; its value % 10 picks the stem and % 12 the branch,
     * e.g. 2024 gives 40, so 甲 and 辰.
     */
    private static final int GanZhiStartYear = 1864;// 干支的起始年,为甲子年
    private static final int yearNumOfGanZhiOneLoop = 60;// 干支一个循环多少年
    private static final char[] HZNum = "零一二三四五六七八九".toCharArray();
    /**
     * Index 0 is a placeholder so months 1 to 12 index directly.
     */
    private static final String[] _monthString = {"出错", "正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "腊月"};
    private static final char[] dayUnitStr = "日一二三四五六七八九".toCharArray();
    private static final char[] dayTensStr = "初十廿卅".toCharArray();
    private static final char[] ganStr = "甲乙丙丁戊己庚辛壬癸".toCharArray();
    private static final char[] zhiStr = "子丑寅卯辰巳午未申酉戌亥".toCharArray();

    public static String getChineseYearString(int chineseYear) {
        String ret = "";
        // Only the first four characters are read, each mapped to one numeral, e.g. 2024 gives
        // 二零二四年.
        char[] arr = ("" + chineseYear).toCharArray();
        for (int i = 0; i < 4; ++i) {
            ret += ConvertNumToChineseNum(arr[i]);
        }
        return ret + "年";
    }

    private static String ConvertNumToChineseNum(char num) {
        if (num < '0' || num > '9') {
            return "";
        }
        switch (num) {
            case '0':
                return "" + HZNum[0];
            case '1':
                return "" + HZNum[1];
            case '2':
                return "" + HZNum[2];
            case '3':
                return "" + HZNum[3];
            case '4':
                return "" + HZNum[4];
            case '5':
                return "" + HZNum[5];
            case '6':
                return "" + HZNum[6];
            case '7':
                return "" + HZNum[7];
            case '8':
                return "" + HZNum[8];
            case '9':
                return "" + HZNum[9];
        }
        return "";
    }

    public static String getChineseMonthString(int chineseMonth)
    {
        return _monthString[chineseMonth];
    }

    /**
     * Other days take a tens character from day / 10 and a unit from day % 10, e.g. 5 gives 初五 and
     * 21 gives 廿一. Days 10, 20 and 30 are listed because unit 0 would give the wrong character.
     */
    public static String getChineseDayString(int chineseDay)
    {
        switch (chineseDay)
        {
            case 10:
                return "初十";
            case 20:
                return "二十";
            case 30:
                return "三十";
            case 0:
                return "";
            default:
                return ""+dayTensStr[chineseDay/10]+dayUnitStr[chineseDay%10];
        }
    }

    public static String getChineseDateString(ChineseCalendarDateBean chineseDate)
    {
        // 闰 is added only when the flag is set and the month equals the year's leap month.
        if (ChineseCalendarCore.getChineseLeapMonth(chineseDate.getYear()) == chineseDate.getMonth() && chineseDate.isTheMonthIsLeapMonthFlag()) {
            return GanZhiYearString(chineseDate.getYear()) + "闰" + getChineseMonthString(chineseDate.getMonth()) + getChineseDayString(chineseDate.getDay());
        } else {
            return GanZhiYearString(chineseDate.getYear()) + getChineseMonthString(chineseDate.getMonth()) + getChineseDayString(chineseDate.getDay());
        }
    }

    public static String GanZhiYearString(int year)
    {
        int index = (year - GanZhiStartYear) % yearNumOfGanZhiOneLoop;
        return ""+ganStr[index%10]+ zhiStr[index%12] + "("+year+")";
    }

    /**
     * Uses the same cycle index as GanZhiYearString but puts the year first and drops the
     * parentheses.
     */
    public static String GanZhiYearStringByChoose(int year)
    {
        int index = (year - GanZhiStartYear) % yearNumOfGanZhiOneLoop;
        return ""+ year+" "+ganStr[index%10]+ zhiStr[index%12] ;
    }
}
