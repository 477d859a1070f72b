/*
 * Holds one countdown entry as a plain serializable record: an id, a name, a date-time kept as a
 * string, a background colour, and three int flags for repeating, lunar calendar and leap-month
 * support. It does no parsing or checking, so every value is stored exactly as given through the
 * constructor or the setters.
 */
package com.ralmetor.count_down.bean;

import java.io.Serializable;

/**
 * 类描述：倒计时 实体类
 */
public class CountDownBean implements Serializable {
    /**
     * Fixed, so the serialized form stays readable by Java serialization as long as the fields do
     * not change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 标识
     */
    private int id;

    /**
     * 名称
     */
    private String name;

    /**
     * 日期时间
     */
    private String time;

    /**
     * 背景色
     */
    private int bgColor;

    /**
     * 是否重复 默认不重复
     */
    private int isReply;

    /**
     * 是否农历
     */
    private int isChineseCalendar;

    /**
     * 是否支持闰月 默认不支持
     */
    private int isLeapMonthFlag;

    public CountDownBean() {
    }

    /**
     * Takes the values in field order. The time string and the int flags are stored without any
     * check, so callers decide which flag values mean yes or no.
     */
    public CountDownBean(int id, String name, String time, int bgColor, int isReply, int isChineseCalendar, int isLeapMonthFlag) {
        this.id = id;
        this.name = name;
        this.time = time;
        this.bgColor = bgColor;
        this.isReply = isReply;
        this.isChineseCalendar = isChineseCalendar;
        this.isLeapMonthFlag = isLeapMonthFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public int getIsChineseCalendar() {
        return isChineseCalendar;
    }

    public void setIsChineseCalendar(int isChineseCalendar) {
        this.isChineseCalendar = isChineseCalendar;
    }

    public int getIsLeapMonthFlag() {
        return isLeapMonthFlag;
    }

    public void setIsLeapMonthFlag(int isLeapMonthFlag) {
        this.isLeapMonthFlag = isLeapMonthFlag;
    }
}
