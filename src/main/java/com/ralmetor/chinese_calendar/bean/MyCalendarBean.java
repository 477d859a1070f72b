/*
 * Keeps year, month and day in three int fields addressed by java.util.Calendar field constants,
 * so code written against Calendar's get and set can use it.
 */
package com.ralmetor.chinese_calendar.bean;

import java.util.Calendar;

/**
 * 参照Calendar类的简单年月日包装类
 */
public class MyCalendarBean {
    //年 月 日
    private int year;
    private int month;
    private int dayOfMonth;

    public static MyCalendarBean getInstance() {
        return new MyCalendarBean();
    }

    public int get(int calendarField) {
        // Unknown fields and fields never set both read as 0.
        int value = 0;
        switch (calendarField) {
            case Calendar.YEAR:
                value = year;
                break;
            case Calendar.MONTH:
                value = month;
                break;
            case Calendar.DAY_OF_MONTH:
                value = dayOfMonth;
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * No range check: values are stored as given, and fields other than YEAR, MONTH and
     * DAY_OF_MONTH are ignored.
     */
    public void set(int calendarField, int value) {
        switch (calendarField) {
            case Calendar.YEAR:
                year = value;
                break;
            case Calendar.MONTH:
                month = value;
                break;
            case Calendar.DAY_OF_MONTH:
                dayOfMonth = value;
                break;
            default:
                break;
        }
    }
}
