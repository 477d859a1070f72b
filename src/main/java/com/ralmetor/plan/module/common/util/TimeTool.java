/*
 * Keeps one SimpleDateFormat per thread, which getCurrentDate and dateToStamp re-pattern before
 * each use, and adds Calendar-based month lengths and first weekdays. The calendar adapter
 * compares the yyyy-MM-dd strings these produce as local-midnight millisecond values.
 */
package com.ralmetor.plan.module.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Describe：获取时间相关工具类
 */
public class TimeTool {


    /**
     * Each thread gets its own formatter because SimpleDateFormat holds mutable format and parse
     * state.
     */
    private static ThreadLocal<SimpleDateFormat> SIMPLE_DATE_FORMAT = new ThreadLocal<>();

    public static SimpleDateFormat getDateFormat() {
        SimpleDateFormat sdf = SIMPLE_DATE_FORMAT.get();
        // Created lazily on a thread's first call; the no-argument formatter has the locale's
        // default pattern, so callers must apply their own pattern before formatting or parsing.
        if (sdf == null) {
            sdf = new SimpleDateFormat();
            SIMPLE_DATE_FORMAT.set(sdf);
        }
        return sdf;
    }


    /**
     * 获取当前系统时间给定格式
     *
     * @param format 日期格式
     */
    private static String getCurrentDate(String format) {
        getDateFormat().applyPattern(format);
        Date currentTime = new Date(System.currentTimeMillis());
        return getDateFormat().format(currentTime);
    }

    /**
     * 获取当前系统时间 yyyy-MM-dd格式
     */
    public static String getTodayDate() {
        return getCurrentDate("yyyy-MM-dd");
    }

    /**
     * 获取年月 的天数
     */
    public static int getTotalDay(int year, int month) {
        Calendar rightNow = Calendar.getInstance();//当前日期
        rightNow.set(Calendar.YEAR, year);
        rightNow.set(Calendar.MONTH, month - 1);
        rightNow.set(Calendar.DATE, 1);
        // Rolling the date down from 1 wraps to the month's last day without changing the month,
        // e.g. year 2020, month 2 gives 29.
        rightNow.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        return rightNow.get(Calendar.DATE);//月份天数
    }

    /**
     * 获取年月 第一天是星期几
     *
     * @param year
     * @param month
     * @return 例如：时间  2017年12月 第一天是星期五
     */
    public static int getStartWeek(int year, int month) {
        //本月的开始时间
        Calendar cal_start = Calendar.getInstance();
        cal_start.set(Calendar.YEAR, year);
        cal_start.set(Calendar.MONTH, month - 1);
        cal_start.set(Calendar.DAY_OF_MONTH, 1);
        int startWeek = cal_start.get(Calendar.DAY_OF_WEEK);
        //这里的1-7 对应的星期是：星期日，星期一-星期六。做适配
        if (startWeek == Calendar.SUNDAY) {
            return 7;//星期天
        }
        return startWeek - 1;
    }



    /**
     * 日期转换为时间戳
     * @param s 时间字符串
     * @return 解析失败时返回0
     */
    public static long dateToStamp(String s){
        // Stays 0 when parsing fails, so a bad string compares earlier than any date after 1970.
        long ts = 0;
        try {
            getDateFormat().applyPattern("yyyy-MM-dd");
            Date date = getDateFormat().parse(s);
            ts = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ts;
    }

}
